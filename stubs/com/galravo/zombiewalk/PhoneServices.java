package com.galravo.zombiewalk;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for what a phone does for the game: the store page, interstitial ads, leaderboards,
 * analytics events and sharing. It reaches no service: it logs each request and keeps it in
 * requests; the store page opens nothing.
 */
public class PhoneServices {
    public final List<String> requests = new ArrayList<>();

    public void request(String what) {
        requests.add(what);
        Gdx.app.log("PhoneServices", what);
    }

    /** Answers whether a store page was opened: never, here. */
    public boolean openStorePage() {
        request("openStorePage");
        return false;
    }
}

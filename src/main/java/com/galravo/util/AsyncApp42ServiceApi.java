/*
 * A lazily created singleton that holds the Facebook user id and friend-id list written by
 * FacebookManager. It also carries score and ranking methods that take Screen2 callbacks.
 */
package com.galravo.util;

import android.app.Activity;

import com.galravo.config.Screen2;

import java.util.ArrayList;

public class AsyncApp42ServiceApi {
    private static AsyncApp42ServiceApi mInstance = null;

    public Activity activity;
    public String fbUserID = "";
    /**
     * Comma-separated friend ids, as built by FacebookManager.getFriendList.
     */
    public String strListFriends = "";

    private AsyncApp42ServiceApi() {
    }

    public static AsyncApp42ServiceApi instance() {
        if (mInstance == null) {
            mInstance = new AsyncApp42ServiceApi();
        }
        return mInstance;
    }

    public void linkUserFacebookAccount(String k, String t, Screen2.Marker marker) {
    }

    public void getTopNRankersFromFacebook(final String subMode, final String listFriends, final Screen2.Handler2 handler) {
    }

    public void synScoreServerToLocal(Screen2.Marker marker) {
    }

    private void synScoreOneMode(final int subMode, final int mode, final ArrayList<Integer> listScore, final Screen2.Marker marker) {
    }

    public void saveUserScore(final String gameName, final String userName, final int score, final Screen2.Tag callback) {
    }

    public void updateLastLevel(final int subMode, final int lastLevel, final String stFriendList) {
    }

    public void getLastLevelOfFriends(final Screen2.Listener callback, final int subMode) {
    }

    public void dispose() {
        // Only the shared reference is cleared, so the next instance() call builds a fresh object
        // with both strings empty again.
        mInstance = null;
    }
}

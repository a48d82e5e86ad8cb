// Stand-in for the Facebook SDK (no server): receives the activity results; outcomes are delivered by LoginManager/ShareDialog.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    /** Test hook: how many activity results were handed to any CallbackManager. */
    public static int activityResults;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Counts the result; no login or share outcome travels through it here, so it answers false. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResults++;
        return false;
    }
}

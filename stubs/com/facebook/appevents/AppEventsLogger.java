// Stand-in for the Facebook SDK (no server): remembers whether the app is marked active.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    /** Test hook: true after activateApp, false after deactivateApp. */
    public static boolean active;

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}

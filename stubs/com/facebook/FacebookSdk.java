// Stand-in for the Facebook SDK (no server): remembers the context it was initialized with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }

    /** Test hook: whether sdkInitialize has run. */
    public static boolean isInitialized() {
        return applicationContext != null;
    }
}

// Stand-in for the Facebook SDK (no server): a test delivers the login outcome to the registered callback.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;
    /** Test hook: the permissions of the last logInWithReadPermissions, null before any. */
    public List<String> requestedPermissions;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The last registered callback is the one that hears the outcome. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Only records the request; the test then calls succeed, cancel or fail. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<>(permissions);
    }

    /** Signs out: no current access token and no current profile. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /** Test hook: the login succeeded; its token becomes the current one, then the callback hears it. */
    public void succeed(LoginResult result) {
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /** Test hook: the user cancelled the login. */
    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    /** Test hook: the login failed with this error. */
    public void fail(FacebookException error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}

// Stand-in for the Facebook SDK (no server): whether it can show is set by a test; show answers with the outcome set in Sharer.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    /** Test hook: what canShow answers. */
    public static boolean canShow;
    /** Test hook: every content shown, in order. */
    public static final List<ShareLinkContent> shown = new ArrayList<>();

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return canShow;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        shown.add(content);
        Sharer.deliver(callback);
    }
}

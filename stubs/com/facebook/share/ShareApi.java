// Stand-in for the Facebook SDK (no server): shares without a dialog and answers with the outcome set in Sharer.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public final class ShareApi {
    /** Test hook: every content shared, in order. */
    public static final List<ShareLinkContent> shared = new ArrayList<>();

    private ShareApi() {
    }

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        shared.add(content);
        Sharer.deliver(callback);
    }
}

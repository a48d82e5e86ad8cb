// Stand-in for the Facebook SDK (no server): the share outcome a test sets, delivered by ShareDialog and ShareApi.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public final class Sharer {
    /** Test hook: a share fails with this error when set. */
    public static FacebookException nextError;
    /** Test hook: otherwise a share succeeds with this result, or is cancelled when it is null. */
    public static Result nextResult = new Result("");

    private Sharer() {
    }

    public static class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }

    /** Tells the callback (if any) the outcome set by the test. */
    public static void deliver(FacebookCallback<Result> callback) {
        if (callback == null) {
            return;
        }
        if (nextError != null) {
            callback.onError(nextError);
        } else if (nextResult != null) {
            callback.onSuccess(nextResult);
        } else {
            callback.onCancel();
        }
    }
}

// Stand-in for the Facebook SDK (no server): a failure reported by a sign-in, share or Graph call.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

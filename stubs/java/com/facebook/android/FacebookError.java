// Stand-in for the legacy Facebook Android SDK's FacebookError; a sign-in service stays a stand-in.
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}

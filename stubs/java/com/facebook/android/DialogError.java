// Stand-in for the legacy Facebook Android SDK's DialogError; a sign-in service stays a stand-in.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}

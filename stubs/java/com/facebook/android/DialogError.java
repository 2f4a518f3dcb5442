// Stand-in for the legacy Facebook Android SDK's DialogError, which no registry serves.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}

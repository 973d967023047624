package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (Google's consent SDK, not served by any registry here):
 * the error of a consent request or form.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

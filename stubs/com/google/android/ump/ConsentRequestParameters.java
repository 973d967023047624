package com.google.android.ump;

/**
 * Stand-in for the User Messaging Platform (not served here): the parameters of a consent info
 * request; the app sets none.
 */
public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

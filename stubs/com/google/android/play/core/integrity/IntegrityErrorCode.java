// Stand-in for Play Integrity (com.google.android.play.core.integrity), written from the app's callers.
package com.google.android.play.core.integrity;

public final class IntegrityErrorCode {
    public static final int NO_ERROR = 0;
    public static final int API_NOT_AVAILABLE = -1;
    public static final int PLAY_STORE_NOT_FOUND = -2;
    public static final int NETWORK_ERROR = -3;
    public static final int NONCE_TOO_SHORT = -10;
    public static final int GOOGLE_SERVER_UNAVAILABLE = -12;
    public static final int INTERNAL_ERROR = -100;

    private IntegrityErrorCode() {}
}

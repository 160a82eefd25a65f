// Stand-in for Play Integrity (com.google.android.play.core.integrity), written from the app's callers.
package com.google.android.play.core.integrity;

public final class IntegrityErrorCode {
    public static final int API_NOT_AVAILABLE = -1;
    public static final int NONCE_TOO_SHORT = -10;

    private IntegrityErrorCode() {}
}

// Stand-in for Play Integrity (com.google.android.play.core.integrity), written from the app's callers.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {
}

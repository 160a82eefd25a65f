// Stand-in for Play Integrity (com.google.android.play.core.integrity), written from the app's callers.
// There is no Play Integrity server here: every token request fails cleanly with
// IntegrityServiceException(API_NOT_AVAILABLE).
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {}

    public static IntegrityManager create(Context context) {
        return request -> {
            if (request.nonce().length() < 16) {
                return Tasks.<IntegrityTokenResponse>forException(
                        new IntegrityServiceException(IntegrityErrorCode.NONCE_TOO_SHORT, "Nonce is too short."));
            }
            return Tasks.<IntegrityTokenResponse>forException(new IntegrityServiceException(
                    IntegrityErrorCode.API_NOT_AVAILABLE, "Integrity API is not available (no Play service here)."));
        };
    }
}

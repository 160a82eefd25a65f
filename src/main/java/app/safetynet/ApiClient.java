/*
 * Thin client that forwards its context, API descriptor, options and settings unchanged to
 * ApiClientBase and adds no behavior of its own.
 */
package app.safetynet;

import android.content.Context;

import app.api.ApiClientBase;
import app.api.ApiOptions;
import app.api.ApiSettings;

import com.google.android.gms.internal.measurement.N1_2;

public final class ApiClient extends ApiClientBase {

    public ApiClient(Context context, N1_2 api, ApiOptions connectionCallbacks, ApiSettings connectionFailedListener) {
        super(context, api, connectionCallbacks, connectionFailedListener);
    }
}

/*
 * Immutable parcelable that wraps one token string and writes it as field 2 of a header-framed
 * record. It has the same layout as MessageParcel but uses ParcelCreator number 6.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class TokenParcel extends BaseParcelable {
    public final String token;
    public static final Parcelable.Creator<TokenParcel> CREATOR = new ParcelCreator(6);

    public TokenParcel(String token) {
        this.token = token;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // 20293 is the header id that every parcel writer in this package passes.
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
        ParcelWriter.writeString(dest, 2, token);
        ParcelWriter.finishObjectHeader(dest, headerStart); // End header
    }
}

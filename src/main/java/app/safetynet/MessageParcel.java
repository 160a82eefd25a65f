/*
 * Immutable parcelable holding one message string, written as field 2 of a header-framed record.
 * Its CREATOR uses ParcelCreator number 9.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class MessageParcel extends BaseParcelable {
    public static final Parcelable.Creator<MessageParcel> CREATOR = new ParcelCreator(9);
    public final String message;

    public MessageParcel(String message) {
        this.message = message;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every field write has to sit between the begin and finish header calls.
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
        ParcelWriter.writeString(dest, 2, message);
        ParcelWriter.finishObjectHeader(dest, headerStart); // End header
    }
}

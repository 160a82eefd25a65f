/*
 * Immutable parcelable that pairs an int code with an enabled flag. It writes them as two
 * size-framed ints under field ids 2 and 3.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class FlagParcel extends BaseParcelable {

    public static final Parcelable.Creator<FlagParcel> CREATOR = new ParcelCreator(10);

	public final int code;
	public final boolean enabled;

	public FlagParcel(int code, boolean enabled) {
		this.code = code;
		this.enabled = enabled;
	}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
        ParcelWriter.writeSizeHeader(dest, 2, 4);
        dest.writeInt(code);
        ParcelWriter.writeSizeHeader(dest, 3, 4);
        // The boolean travels as an int, 1 for true and 0 for false, so a reader has to compare it
        // against zero.
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, headerStart); // End header
    }
}

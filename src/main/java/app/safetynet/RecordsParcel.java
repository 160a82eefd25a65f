/*
 * Immutable parcelable for a batch of AttestationData entries with a timestamp, a count and a
 * completeness flag. It writes them as fields 2 to 5 of one header-framed record, and the entries
 * go out as a typed array with the same flags.
 */
package app.safetynet;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ParcelCreator;

import app.parcel.BaseParcelable;

import app.io.ParcelWriter;

public final class RecordsParcel extends BaseParcelable {
	public static final Parcelable.Creator<RecordsParcel> CREATOR = new ParcelCreator(8);

	public final long timestamp;
	public final AttestationData[] entries;
	public final int count;
	public final boolean complete;

	public RecordsParcel(long timestamp, AttestationData[] entries, int count, boolean complete) {
		this.timestamp = timestamp;
		this.entries = entries;
		this.complete = complete;
		// The count is kept only for a complete batch: new RecordsParcel(t, e, 3, false) stores
		// -1, so a count of -1 marks an incomplete batch.
		if (complete) {
			this.count = count;
		} else {
			this.count = -1;
		}
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int headerStart = ParcelWriter.beginObjectHeader(dest, 20293); // Start header
		ParcelWriter.writeSizeHeader(dest, 2, 8);
		dest.writeLong(timestamp);
		ParcelWriter.writeTypedArray(dest, 3, entries, flags);
		ParcelWriter.writeSizeHeader(dest, 4, 4);
		dest.writeInt(count);
		ParcelWriter.writeSizeHeader(dest, 5, 4);
		dest.writeInt(complete ? 1 : 0);
		ParcelWriter.finishObjectHeader(dest, headerStart); // End header
	}
}

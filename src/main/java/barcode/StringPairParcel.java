/*
 * Parcelable carrying two strings, with CREATOR from CardClickListener(5); writeToParcel writes
 * primaryValue as field 2 and secondaryValue as field 3 between beginObject and finishObject, and
 * CREATOR must read back the same numbering.
 */
package barcode;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class StringPairParcel extends ParcelableBase {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new CardClickListener(5);
    public String primaryValue;
    public String secondaryValue;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.primaryValue);
        ParcelWriter.writeString(parcel, 3, this.secondaryValue);
        ParcelWriter.finishObject(parcel, header);
    }
}

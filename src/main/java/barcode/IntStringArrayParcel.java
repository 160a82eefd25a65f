/*
 * Parcelable holding an int code and a String array of labels, with CREATOR from
 * CardClickListener(9); writeToParcel writes the code as field 2 and the labels as field 3 inside
 * one object header.
 */
package barcode;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelableBase;
import support.ParcelWriter;

public final class IntStringArrayParcel extends ParcelableBase {
    public static final Parcelable.Creator<IntStringArrayParcel> CREATOR = new CardClickListener(9);
    public int code;
    public String[] labels;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // header is passed to finishObject only after both fields are written, so any new field
        // must be written between these calls.
        int header = ParcelWriter.beginObject(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.code);
        ParcelWriter.writeStringArray(parcel, 3, this.labels);
        ParcelWriter.finishObject(parcel, header);
    }
}

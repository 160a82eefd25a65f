package app.sidesheet;

import app.parcel.StateCreator;
import app.state.SavedStateBase;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Lớp lưu trạng thái cho SideSheetBehavior
 */
public final class SideSheetSavedState extends SavedStateBase {
    // trạng thái hiện tại
    public final int state;

    /**
     * Creator 9 must rebuild this class through the Parcel constructor so reading matches
     * writeToParcel.
     */
    public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new StateCreator(9);

    /**
     * @param superState trạng thái gốc
     * @param behavior   behavior cần lưu trạng thái
     */
    public SideSheetSavedState(AbsSavedState superState, SideSheetBehavior<?> behavior) {
        super(superState);
        // Only the behavior's current state field is saved.
        this.state = behavior.h_2;
    }

    // đọc trạng thái từ Parcel
    public SideSheetSavedState(Parcel source, ClassLoader loader) {
        // The superclass reads its part first; the int must be read in the same order
        // writeToParcel writes it.
        super(source, loader);
        this.state = source.readInt();
    }

    /**
     * Ghi trạng thái vào Parcel
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the superclass data; this order must match the Parcel constructor.
        out.writeInt(this.state);
    }
}

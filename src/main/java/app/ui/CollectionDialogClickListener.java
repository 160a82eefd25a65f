/*
 * Handles taps on AlertDialog buttons in the collection screen, and the mode fixed at construction
 * decides what a tap does. Every branch dismisses the dialog and gives a medium or light haptic
 * pulse. Vibrator errors are swallowed so the rest of the branch still runs. Modes 0 and 5 also
 * close the activity with a slide-out animation. Mode 6 deletes the shown entry from the SQLite
 * collection_table and from the on-screen list, then updates the counter. Mode 8 restarts at the
 * splash screen in a fresh task. The remaining modes only vibrate and dismiss.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import app.util.VibrationUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CollectionDialogClickListener implements View.OnClickListener {
    /**
     * Branches exist for 0 through 8; any other value takes the default, which gives a light pulse
     * and dismisses.
     */
    public final int mode;
    public final CollectionActivity activity;
    /**
     * The dialog that every branch dismisses. Each button gets its own listener instance holding
     * the same dialog.
     */
    public final AlertDialog dialog;

    public CollectionDialogClickListener(CollectionActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        CollectionActivity activity = this.activity;
        switch (mode) {
            case 0:
                int scanned = CollectionActivity.initialIndex;
                try {
                    // On API 26 and later the VibrationEffect from VibrationUtil is used; older
                    // devices get a plain 50 ms pulse. Any exception, such as a missing vibrator
                    // service, is caught so the dismiss below still happens.
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                // Dismissed before the activity finishes so the dialog window is not left attached
                // to a closing activity.
                dialog.dismiss();
                // On API 22 and later, finishAfterTransition lets any activity exit or
                // shared-element transition run before closing; older versions finish at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
                // Replaces the default close animation with the two slide animations. It takes
                // effect because it follows the finish call directly.
                activity.overridePendingTransition(R.anim.activity_slide_out_right, R.anim.activity_slide_out_left);
                return;
            case 1:
                int scanned6 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                // Modes 1, 2 and 3 are the same: a medium pulse, then dismiss, leaving the
                // activity open.
                dialog.dismiss();
                return;
            case 2:
                int scanned8 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                return;
            case 3:
                int scanned9 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                return;
            case 4:
                int scanned3 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Modes 4 and 7, the default and mode 8 use the lighter effect, with a 35
                        // ms fallback on older devices.
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                return;
            case 5:
                int scanned11 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
                activity.overridePendingTransition(R.anim.activity_slide_out_right, R.anim.activity_slide_out_left);
                return;
            case 6:
                int scanned2 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.mediumEffect());
                    } else {
                        vibrator.vibrate(50L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                // The bottom sheet showing the entry's details is hidden first, so it no longer
                // displays the entry being removed.
                activity.bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                SQLiteOpenHelper dbHelper = MainActivity.collectionDatabase;
                // The entry to delete is found by the name shown in the detail_name view. Every
                // row whose collection_name equals that text is deleted, so two entries sharing a
                // name both leave the table.
                String delete_nameStr = ((TextView) activity.findViewById(R.id.detail_name)).getText().toString();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // Database errors are ignored, so the list entry below is removed even if the
                    // row deletion threw.
                    db.delete("collection_table", "collection_name = ?", new String[]{delete_nameStr});
                } catch (Exception e) {

                }
                // selectedPosition has to refer to the same entry whose name was read above.
                // Otherwise the list and the table would lose different entries.
                activity.items.remove(activity.selectedPosition);
                // After the full rebind, getItemCount below reports the shortened list size.
                activity.collectionAdapter.notifyDataSetChanged();
                try {
                    // One item uses the singular string, for example "1 " plus collection_count.
                    // Two or more use the plural string. Zero shows "0 " plus the plural string,
                    // fades the counter out, fades the empty view in and loads the add-collection
                    // icon.
                    if (activity.collectionAdapter.getItemCount() == 1) {
                        ((TextView) activity.findViewById(R.id.text_num_images)).setText(activity.collectionAdapter.getItemCount() + " " + activity.getString(R.string.collection_count));
                    } else if (activity.collectionAdapter.getItemCount() > 1) {
                        ((TextView) activity.findViewById(R.id.text_num_images)).setText(activity.collectionAdapter.getItemCount() + " " + activity.getString(R.string.collection_count_p));
                    } else if (activity.collectionAdapter.getItemCount() == 0) {
                        ((TextView) activity.findViewById(R.id.text_num_images)).setText("0 " + activity.getString(R.string.collection_count_p));
                        activity.findViewById(R.id.text_num_images).animate().alpha(0).setDuration(100);
                        activity.findViewById(R.id.empty_view).animate().alpha(1F).setDuration(150);
                        // The icon URL is read from the dataLink_Icons_add_collection preference.
                        // Glide loads it as a Drawable, and CollectionImageTarget mode 3 receives
                        // the result.
                        RequestBuilder request = Glide.with(activity).
                                as(Drawable.class).
                                load(MainActivity.prefs.getString("dataLink_Icons_add_collection", ""));
                        request.into(new CollectionImageTarget(activity, 3));
                    }
                } catch (Exception e) {
                    // Errors while updating the counter or empty view are printed and skipped, so
                    // the snackbar still appears.
                    e.printStackTrace();
                }
                // -1 is Snackbar.LENGTH_SHORT. The bar is attached to the window's decor view.
                Snackbar messageBar = Snackbar.make(activity.getWindow().getDecorView(), activity.getString(R.string.deleted_collection_info), -1);
                // The anchor places the snackbar above the bottom navigation instead of over it.
                messageBar.setAnchorView(activity.findViewById(R.id.bottom_navigation));
                messageBar.show();
                return;
            case 7:
                int scanned4 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
                return;
            case 8:
                int scanned7 = CollectionActivity.initialIndex;
                // Unlike the other branches, this one dismisses before vibrating.
                dialog.dismiss();
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {

                }
                Intent mainIntent = new Intent(activity, SplashActivity.class);
                // CLEAR_TASK with NEW_TASK empties the task, so the splash screen becomes its
                // only activity and Back cannot return here.
                mainIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The splash screen starts in a new, cleared task, and finish then closes this
                // screen too.
                activity.startActivity(mainIntent);
                activity.finish();
                // A fade-in for the splash screen and a slide-out for this one replace the default
                // transition.
                activity.overridePendingTransition(R.anim.fade_in, R.anim.activity_slide_out_left);
                return;
            default:
                int scanned5 = CollectionActivity.initialIndex;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightEffect());
                    } else {
                        vibrator.vibrate(35L);
                    }
                } catch (Exception e) {

                }
                dialog.dismiss();
        }
    }
}

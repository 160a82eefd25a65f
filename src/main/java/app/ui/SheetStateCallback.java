/*
 * Responds to bottom sheet movement for one of two hosts, chosen by mode. In mode 0 the host is
 * treated as MainActivity and only state changes are handled. In any other mode the host is
 * treated as PurchaseActivity and only slide offsets are handled. For the purchase sheet, the drag
 * offset fades three views in and out across fixed bands and clears or auto-selects a product. For
 * the main sheet, the callback keeps the sheet out of the half-expanded state and animates the
 * plant list between 75 and 8 dp. It also closes the idle camera and shows a Snackbar with two
 * action buttons when the sheet is expanded with a result. On hide, it saves the scan record and
 * resets the result views and camera. It reads and writes many host fields directly, so those must
 * be initialised before the sheet first moves.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.anim.AnimatedUpdateListener;
import androidx.appcompat.app.AppCompatActivity;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.PurchaseActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;

import app.model.CollectionDatabase;
import app.model.PlantListAdapter;
import app.helper.ViewHelper;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
   /**
    * Cast to PurchaseActivity or MainActivity according to mode. A host of the other type makes
    * those casts throw ClassCastException.
    */
   public final AppCompatActivity host;

   /**
    * 0 selects MainActivity handling in onStateChanged. Any other value selects PurchaseActivity
    * handling in onSlide.
    */
   public final int mode;

   public SheetStateCallback(AppCompatActivity host, int mode) {
      super();
      this.mode = mode;
      this.host = host;
   }

   private final void onOffset(float offset) {
   }

   private final void onPosition(int position) {
   }

   @Override
   public final void onSlide(View bottomSheet, float offset) {
      AppCompatActivity host = this.host;
      switch(this.mode) {
      case 0:
         break;
      default:
         PurchaseActivity activity = (PurchaseActivity)host;
         // BottomSheetBehavior reports offsets from -1 (hidden) through 0 (collapsed) to 1
         // (expanded). Below 0.3 the sheet is near collapsed, so the title text is reset, three
         // cards are recoloured, three views fade out and the selection is cleared.
         if (offset < 0.3F) {
            ((TextView)activity.findViewById(2131361949)).setText(activity.getText(2131951667));
            // Chooses between two colour resources by a test on the configuration's uiMode value.
            if (activity.getResources().getConfiguration().uiMode - 1 != 32) {
               ((MaterialCardView)activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
               ((MaterialCardView)activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
               ((MaterialCardView)activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099703));
            } else {
               ((MaterialCardView)activity.findViewById(2131362409)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
               ((MaterialCardView)activity.findViewById(2131362401)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
               ((MaterialCardView)activity.findViewById(2131362406)).setCardBackgroundColor(activity.getResources().getColor(2131099704));
            }

            // Alpha is compared with exact 1.0 and 0.0, so a fade starts only from a settled
            // value. A view still mid-fade is left alone until a later slide event.
            if (activity.findViewById(2131362401).getAlpha() == 1.0F) {
               activity.findViewById(2131362401).animate().alpha(0.0F).setDuration(100L);
            }

            if (activity.findViewById(2131362406).getAlpha() == 1.0F) {
               activity.findViewById(2131362406).animate().alpha(0.0F).setDuration(100L);
            }

            if (activity.findViewById(2131362405).getAlpha() == 1.0F) {
               activity.findViewById(2131362405).animate().alpha(0.0F).setDuration(100L);
            }

            // An empty id means nothing is selected. The band just below full expansion relies on
            // this to auto-select.
            activity.selectedProductId = "";
         } else if (offset < 0.5F) {
            if (activity.findViewById(2131362401).getAlpha() == 0.0F) {
               activity.findViewById(2131362401).animate().alpha(1.0F).setDuration(100L);
            }

            if (activity.findViewById(2131362406).getAlpha() == 1.0F) {
               activity.findViewById(2131362406).animate().alpha(0.0F).setDuration(100L);
            }
         } else if (offset < 0.7F) {
            if (activity.findViewById(2131362406).getAlpha() == 0.0F) {
               activity.findViewById(2131362406).animate().alpha(1.0F).setDuration(100L);
            }

            if (activity.findViewById(2131362405).getAlpha() == 1.0F) {
               activity.findViewById(2131362405).animate().alpha(0.0F).setDuration(100L);
            }
         } else if (offset < 0.9F) {
            if (activity.findViewById(2131362405).getAlpha() == 0.0F) {
               activity.findViewById(2131362405).animate().alpha(1.0F).setDuration(100L);
            }
         } else if (offset < 1.0F) {
            if (activity.findViewById(2131362401).getAlpha() == 0.0F) {
               activity.findViewById(2131362401).animate().alpha(1.0F).setDuration(150L);
            }

            if (activity.findViewById(2131362406).getAlpha() == 0.0F) {
               activity.findViewById(2131362406).animate().alpha(1.0F).setDuration(150L);
            }

            if (activity.findViewById(2131362405).getAlpha() == 0.0F) {
               activity.findViewById(2131362405).animate().alpha(1.0F).setDuration(150L);
            }

            // If no product is selected yet, a click is simulated on the card view recoloured
            // above, so a product is picked as the sheet nears full expansion.
            if (activity.selectedProductId.isEmpty()) {
               activity.findViewById(2131362409).performClick();
            }
         }
      }

   }

   @Override
   public final void onStateChanged(View bottomSheet, int newState) {
      switch(this.mode) {
      case 0:
         ((MainActivity)this.host).sheetStateChanged = true;
         // Requests collapsed (4) when a certain view is fully shown or the result pager's title
         // equals a given string. Later checks call getState again instead of using newState.
         if (((MainActivity)this.host).findViewById(2131362398).getAlpha() == 1.0F || ((MainActivity)this.host).resultPager.findViewById(2131362581) != null && ((TextView)((MainActivity)this.host).resultPager.findViewById(2131362581)).getText().equals(((MainActivity)this.host).getString(2131951983))) {
            ((MainActivity)this.host).bottomSheetBehavior.setState(4);
         }

         // Half expanded (6) is not kept. The camera preview fades unless paused, and the sheet is
         // sent to hidden (5), which later reaches the hidden branch below.
         if (newState == 6) {
            if (!((MainActivity)this.host).cameraPaused) {
               ((MainActivity)this.host).cameraView.animate().alpha(0.0F).setDuration(250L);
            }

            ((MainActivity)this.host).bottomSheetBehavior.setState(5);
         } else if (newState != 5) {
            // Action buttons are shown only when collapsed (4), when two views are fully
            // transparent, when the pager title exists and differs from the given string, and when
            // the scan is not done. Otherwise the action group slides down 15 dp while fading, and
            // its three buttons stop taking clicks.
            if (((MainActivity)this.host).findViewById(2131362446).getAlpha() == 0.0F && newState == 4 && ((MainActivity)this.host).findViewById(2131362398).getAlpha() == 0.0F && ((MainActivity)this.host).resultPager.findViewById(2131362581) != null && !((TextView)((MainActivity)this.host).resultPager.findViewById(2131362581)).getText().equals(((MainActivity)this.host).getString(2131951983)) && !((MainActivity)this.host).scanState.equals("done")) {
               ((MainActivity)this.host).showActions(((MainActivity)this.host).actionsExpanded);
            } else {
               if (((MainActivity)this.host).findViewById(2131362446).getAlpha() != 0.0F) {
                  ((MainActivity)this.host).findViewById(2131362446).animate().translationY(MainActivity.density * 15.0F).alpha(0.0F).setDuration(100L);
               }

               ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362454).setClickable(false);
               ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362451).setClickable(false);
               ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362452).setClickable(false);
            }

            // Values run from 75 dp down to 8 dp, in pixels, over 150 ms, and go to
            // AnimatedUpdateListener with code 10. The checks below run it forward only when the
            // list's top margin rounds to 75 dp, and in reverse only when it rounds to 8 dp. For
            // example, with density 2.75 a 206 px margin gives 74.9, which rounds to 75.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{75.0F * MainActivity.density, MainActivity.density * 8.0F});
            animator.setDuration(150L);
            animator.addUpdateListener(new AnimatedUpdateListener(10, this));
            int state = ((MainActivity)this.host).bottomSheetBehavior.getState();
            // Expanded (3) runs it forward and collapsed (4) runs it backward. A margin at neither
            // value leaves it idle.
            if (state == 3) {
               if (Math.round((float)((ViewGroup.MarginLayoutParams)((MainActivity)this.host).plantList.getLayoutParams()).topMargin / MainActivity.density) == 75) {
                  animator.start();
               }
            } else if (state == 4 && Math.round((float)((ViewGroup.MarginLayoutParams)((MainActivity)this.host).plantList.getLayoutParams()).topMargin / MainActivity.density) == 8) {
               animator.reverse();
            }

            // Settling (2) picks the direction from the current margin alone.
            if (((MainActivity)this.host).bottomSheetBehavior.getState() == 2) {
               if (Math.round((float)((ViewGroup.MarginLayoutParams)((MainActivity)this.host).plantList.getLayoutParams()).topMargin / MainActivity.density) == 75) {
                  animator.start();
               } else if (Math.round((float)((ViewGroup.MarginLayoutParams)((MainActivity)this.host).plantList.getLayoutParams()).topMargin / MainActivity.density) == 8) {
                  animator.reverse();
               }
            }

            // The camera is closed only when no capture or processing is running, and only when
            // it is not taking a picture.
            if (((MainActivity)this.host).cameraView.isOpened() && !((MainActivity)this.host).cameraView.isTakingPicture() && !((MainActivity)this.host).capturing && !((MainActivity)this.host).processing) {
               ((MainActivity)this.host).cameraView.close();
            }

            // Any state other than expanded dismisses a visible bar but keeps the reference, so a
            // later expand can show the same bar again.
            if (((MainActivity)this.host).bottomSheetBehavior.getState() != 3 && ((MainActivity)this.host).messageBar != null) {
               boolean current;
               current = ((MainActivity)this.host).messageBar.isShown();

               if (current) {
                  ((MainActivity)this.host).messageBar.dismiss();
               }
            }

            // Expanded with a result: show the message bar with its two action buttons
            if (((MainActivity)this.host).bottomSheetBehavior.getState() == 3 && !((MainActivity)this.host).feedbackSent && !((MainActivity)this.host).scanResult.equals("")) {
               // The bar is built once per result and cached in messageBar. The hidden branch
               // nulls it, so the next result gets a fresh bar.
               if (((MainActivity)this.host).messageBar == null) {
                  Snackbar bar;
                  // A known result gets a bar that lasts 3000 ms, anchored to the action button.
                  // An unknown result gets an indefinite bar (-2), anchored to another view, which
                  // stays until dismissed.
                  if (!((MainActivity)this.host).scanResult.equals("unknown")) {
                     bar = Snackbar.make(((MainActivity)this.host).getWindow().getDecorView(), ((MainActivity)this.host).getString(2131951955), 0);
                     bar.setDuration(3000);
                     bar.setAnchorView(((MainActivity)this.host).actionButton);
                     ((MainActivity)this.host).messageBar = bar;
                  } else {
                     bar = Snackbar.make(((MainActivity)this.host).getWindow().getDecorView(), ((MainActivity)this.host).getString(2131951955), -2);
                     bar.setAnchorView(((MainActivity)this.host).findViewById(2131362236));
                     ((MainActivity)this.host).messageBar = bar;
                  }

                  // Clipping is turned off so the inflated action layout can draw beyond the bar's
                  // bounds. Its two buttons get listeners with codes 0 and 1 that refer back to
                  // this callback.
                  ViewGroup barLayout = (Snackbar.SnackbarLayout)((MainActivity)this.host).messageBar.getView();
                  barLayout.setClipToPadding(false);
                  barLayout.setClipChildren(false);
                  View actionsView = ((MainActivity)this.host).getLayoutInflater().inflate(2131558548, (ViewGroup)null);
                  ((FloatingActionButton)actionsView.findViewById(2131361815)).setOnClickListener(new MessageBarButtonListener(this, 0));
                  ((FloatingActionButton)actionsView.findViewById(2131362047)).setOnClickListener(new MessageBarButtonListener(this, 1));
                  barLayout.addView(actionsView);
                  ((MainActivity)this.host).messageBar.show();
                  return;
               }

               ((MainActivity)this.host).messageBar.show();
               return;
            }
         } else {
            // Hidden: store the finished scan and reset the result views
            Log.d("RAW Data", "file_name clear");
            Log.d("RAW Data", "plant_name clear");

            try {
               // A record is saved only when slots 0 and 2 are non-empty; slots 1, 3 and 4 are
               // passed unchanged. After a reset the array holds nulls, so equals on slot 0
               // throws, and the catch skips both the save and the log.
               if (!((MainActivity)this.host).scanRecord[0].equals("") && !((MainActivity)this.host).scanRecord[2].equals("")) {
                  CollectionDatabase database = MainActivity.collectionDatabase;
                  database.saveCollection(((MainActivity)this.host).scanRecord[0], ((MainActivity)this.host).scanRecord[1], ((MainActivity)this.host).scanRecord[2], ((MainActivity)this.host).scanRecord[3], ((MainActivity)this.host).scanRecord[4]);
               }

               StringBuilder message = new StringBuilder("\n1: ");
               message.append(((MainActivity)this.host).scanRecord[0]);
               message.append("\n2: ");
               message.append(((MainActivity)this.host).scanRecord[1]);
               message.append("\n3: ");
               message.append(((MainActivity)this.host).scanRecord[2]);
               message.append("\n4: ");
               message.append(((MainActivity)this.host).scanRecord[3]);
               message.append("\n5: ");
               message.append(((MainActivity)this.host).scanRecord[4]);
               Log.d("Database saving", message.toString());
            } catch (Exception e) {
            }

            ((MainActivity)this.host).scanResult = "";
            ((MainActivity)this.host).scanRecord = new String[5];
            ((MainActivity)this.host).feedbackSent = false;
            ((MainActivity)this.host).messageBar = null;
            ((MainActivity)this.host).actionsExpanded = false;

            // The bitmap is recycled and dropped only when present and not yet recycled. Any
            // failure is ignored so the reset continues.
            try {
               Bitmap bitmap = ((MainActivity)this.host).capturedBitmap;
               if (bitmap != null && !bitmap.isRecycled()) {
                  ((MainActivity)this.host).capturedBitmap.recycle();
                  ((MainActivity)this.host).capturedBitmap = null;
               }
            } catch (Exception e) {
            }

            // The pendingScan preference is cleared only when checkAccess passes, the flag is true
            // and the scan state is done.
            if (MainActivity.checkAccess((MainActivity)this.host, false, true) && MainActivity.prefs.getBoolean("pendingScan", false) && ((MainActivity)this.host).scanState.equals("done")) {
               ViewHelper.putBoolean(MainActivity.prefs, "pendingScan", false);
            }

            ((MainActivity)this.host).findViewById(2131362388).animate().scaleX(1.0F).scaleY(1.0F).alpha(0.0F).setDuration(150L);
            (new Handler()).postDelayed(new DelayedSheetTask(this, 0), 150L);
            ((MainActivity)this.host).resultPager.unregisterOnPageChangeCallback(((MainActivity)this.host).pageCallback);
            ((WormDotsIndicator)((MainActivity)this.host).findViewById(2131362080)).setAlpha(0.0F);
            // The action group gets the same fade as in the non-hidden branch, and one of its
            // buttons also fades to zero alpha.
            if (((MainActivity)this.host).findViewById(2131362446).getAlpha() != 0.0F) {
               ((MainActivity)this.host).findViewById(2131362446).animate().translationY(MainActivity.density * 15.0F).alpha(0.0F).setDuration(100L);
            }

            ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362454).setClickable(false);
            ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362451).setClickable(false);
            ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362452).setClickable(false);
            ((MainActivity)this.host).findViewById(2131362446).findViewById(2131362452).animate().alpha(0.0F).setDuration(100L);

            try {
               // If the pager has no such title view, findViewById returns null. The resulting
               // exception is printed, and the action button and scan state stay unchanged.
               if (((TextView)((MainActivity)this.host).resultPager.findViewById(2131362581)).getText().equals(((MainActivity)this.host).getString(2131952104))) {
                  ((MainActivity)this.host).actionButton.show();
                  ((MainActivity)this.host).actionButton.setImageDrawable(((MainActivity)this.host).getResources().getDrawable(2131230937));
                  ((MainActivity)this.host).scanState = "done";
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The margin is set straight to 75 dp, the animator's start value, so the next expand
            // animates from there. With density 3.0 that is 225 px.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)((MainActivity)this.host).plantList.getLayoutParams();
            layoutParams.topMargin = Math.round(MainActivity.density * 75.0F);
            ((MainActivity)this.host).plantList.setLayoutParams(layoutParams);
            ((MainActivity)this.host).plantList.requestLayout();
            // Unless the input mode is non or the camera is paused, input switches to cam, the
            // camera reopens, and a second delayed task runs after the 150 ms fade.
            if (!((MainActivity)this.host).inputMode.equals("non") && !((MainActivity)this.host).cameraPaused) {
               if (!((MainActivity)this.host).cameraPaused) {
                  ((MainActivity)this.host).cameraView.animate().alpha(0.0F).setDuration(250L);
               }

               ((MainActivity)this.host).inputMode = "cam";
               ((MainActivity)this.host).cameraView.open();
               ((MainActivity)this.host).findViewById(2131362391).animate().alpha(0.0F).setDuration(150L);
               (new Handler()).postDelayed(new DelayedSheetTask(this, 1), 150L);
            }

            // For any input mode other than non, the action button icon and scan label are reset,
            // one bottom navigation item loses its title and icon, and scanState returns to scan.
            // Failures in the label step are ignored.
            if (!((MainActivity)this.host).inputMode.equals("non")) {
               ((MainActivity)this.host).actionButton.setImageDrawable(((MainActivity)this.host).getResources().getDrawable(2131230928));
               ((MainActivity)this.host).actionButton.show();

               try {
                  ((TextView)((MainActivity)this.host).findViewById(2131362235)).setText(((MainActivity)this.host).getString(2131951830));
                  ((MainActivity)this.host).bottomNavigation.getMenu().findItem(2131362328).setTitle("");
                  ((MainActivity)this.host).bottomNavigation.getMenu().findItem(2131362328).setIcon(null);
               } catch (Exception e) {
               }

               ((MainActivity)this.host).scanState = "scan";
            }

            ((MainActivity)this.host).findViewById(2131362038).setVisibility(0);
            ((MainActivity)this.host).findViewById(2131362584).setVisibility(8);
            ((MainActivity)this.host).findViewById(2131362383).setVisibility(8);
            ((MainActivity)this.host).plantList.setAdapter(new PlantListAdapter(new ArrayList<>()));
         }
         break;
      default:
         break;
      }

   }
}

/*
 * Routes the clicks of several screens through one View.OnClickListener, whose kind field picks a
 * branch in onClick and whose target and payload are cast to whatever that branch expects. Most
 * branches first give a short haptic tap and then act. They share a plant through a chooser,
 * dismiss an AlertDialog and reset screen state, show a benefits dialog, submit bug reports, start
 * an update check, or pass a RecyclerView row click to a listener by adapter position. The creator
 * must pair each kind with matching target and payload types, because a mismatch only surfaces at
 * click time as a ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.card.MaterialCardView;

import org.json.JSONArray;

import app.callbacks.TaskCallback;
import action.ActionCallback;
import app.helper.ViewHelper;
import app.model.CollectionDatabase;
import app.model.HistoryViewHolder;
import app.model.OnButtonClickListener;
import app.model.OnItemDeleteListener;
import app.model.OnItemDetailListener;
import app.model.OnItemSelectedListener;
import app.model.PlantViewHolder;
import app.model.ResultViewHolder;
import app.model.SavedViewHolder;
import app.holder.ActivityHolder;
import app.text.StringHelper;
import app.update.UpdateManager;
import app.util.VibrationUtil;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Branch selector for onClick: values 0 to 20 have their own cases, and any other value takes
     * the default branch, which treats target as a SavedViewHolder.
     */
    public final int kind;
    /**
     * Object the branch acts on. It is an activity for kinds 0, 4, 6, 7, 8, 11, 12 and 16, and a
     * wrapper holding an activity for 1, 2, 3, 5, 9, 10, 13, 14, 15 and 17. For 18 and above it is
     * a RecyclerView view holder.
     */
    public final Object target;
    /**
     * Per-branch argument: the share link String (0, 4, 8, 12), the AlertDialog to dismiss, a
     * LayoutInflater (6), a TextView (11), an EditText (16), an UpdateManager (17), or a row
     * listener that may be null (18 and above).
     */
    public final Object payload;

    /**
     * Argument order is target, kind, payload, which differs from the field order; nothing is
     * checked here, so a wrong pairing only fails when clicked.
     */
    public ClickHandler(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0: {
                int zero = CategoriesActivity.ZERO;
                CategoriesActivity categoriesActivity = (CategoriesActivity) target;
                // Haptic pattern used by most branches: a VibrationEffect from VibrationUtil on
                // API 26 (O) and later, or a plain 35 ms pulse before that (50 ms for the strong
                // variant). Any exception is swallowed, so the click action below still runs even
                // without a vibrator service.
                try {
                    Vibrator vibrator = (Vibrator) categoriesActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception ignored) {
                }
                // The body is share_body, a space, the name shown in plantName, then
                // exit_dialog_share_body; that string goes with a space to StringHelper.concat,
                // and the payload link is appended last.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, categoriesActivity.getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT, StringHelper.concat(categoriesActivity.getString(R.string.share_body) + " " + ((TextView) categoriesActivity.findViewById(R.id.plantName)).getText().toString() + categoriesActivity.getString(R.string.exit_dialog_share_body), " ").append((String) payload).toString());
                // createChooser makes the system show the app picker each time rather than reusing
                // a remembered default app.
                categoriesActivity.startActivity(Intent.createChooser(intent, categoriesActivity.getString(R.string.btn_share)));
                return;
            }
            case 1: {
                try {
                    // The wrapper and activity casts sit inside the try, so a wrong type there
                    // only skips the vibration; the AlertDialog cast after the try still runs.
                    Vibrator vibrator = (Vibrator) ((CategoriesActivity) ((ActionCallback) target).activity).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception ignored) {
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 2: {
                try {
                    Vibrator vibrator = (Vibrator) ((CategoriesActivity) ((BackPressCallback) target).activity).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception ignored) {
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 3: {
                try {
                    Vibrator vibrator = (Vibrator) ((CategoriesActivity) ((LayoutInfoListener) target).host).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongTap());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception ignored) {
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 4: {
                int index = CollectionActivity.initialIndex;
                CollectionActivity collectionActivity = (CollectionActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) collectionActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception ignored) {
                }
                // Same share flow as case 0, but the plant name is read from the text1 view of
                // CollectionActivity.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, collectionActivity.getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT, StringHelper.concat(collectionActivity.getString(R.string.share_body) + " " + ((TextView) collectionActivity.findViewById(R.id.text1)).getText().toString() + collectionActivity.getString(R.string.exit_dialog_share_body), " ").append((String) payload).toString());
                collectionActivity.startActivity(Intent.createChooser(intent, collectionActivity.getString(R.string.btn_share)));
                return;
            }
            case 5: {
                try {
                    Vibrator vibrator = (Vibrator) ((CollectionActivity) ((ActionCallback) target).activity).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception ignored) {
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 6: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                MainActivity mainActivity = (MainActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Inflates the donation benefits dialog with no parent, then trims it down to the
                // benefit image: the second label and the help button are hidden, the benefit text
                // is emptied, and the card holding benefitImg is made visible.
                View inflate = ((LayoutInflater) payload).inflate(R.layout.dialog_googlepay_ops, null);
                inflate.findViewById(R.id.label2).setVisibility(View.GONE);
                ((TextView) inflate.findViewById(R.id.googlePayBenefit)).setText("");
                ((MaterialCardView) inflate.findViewById(R.id.benefitImg).getParent()).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.googlePayHelpBtn).setVisibility(View.GONE);
                // Hides the scroll bar, then the next statement passes type 4 to two ViewHelper
                // calls starting from googlePayLayout and enables LayoutTransition type 4
                // (CHANGING) on the RelativeLayout they return, so size changes, such as the
                // late-loading image, animate.
                inflate.findViewById(2131362068).setVerticalScrollBarEnabled(false);
                ((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) inflate.findViewById(R.id.googlePayLayout), 4, inflate, R.id.googlePayLayout), 4, inflate, R.id.googlePayLayout)).getLayoutTransition().enableTransitionType(4);
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setView(inflate);
                // Not cancelable, so back presses and outside taps leave the dialog open; only the
                // close-button listener set below can dismiss it.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                // Set before show() so that the custom enter and exit animation applies to this
                // dialog window.
                dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_animation1;
                dialog.show();
                try {
                    // The image URL is picked by night mode from a JSON array kept in prefs.
                    // uiMode 17 (normal type, night off) gives (17 - 1) / 16 - 1 = 0, and 33
                    // (night on) gives 1. A missing or malformed array, or an index out of range,
                    // throws and is swallowed, and the dialog then stays without an image.
                    RequestBuilder glideUrl = Glide.with(mainActivity).asBitmap().load(new JSONArray(MainActivity.prefs.getString("dataLink_Donate_benefit", "")).get(((mainActivity.getResources().getConfiguration().uiMode - 1) / 16) - 1));
                    glideUrl.into(new ImageLoadTarget(inflate, dialog));
                } catch (Exception ignored) {
                }
                // DialogClickListener2 mode 4 gets the activity and this dialog, and is the close
                // path for the non-cancelable dialog.
                inflate.findViewById(R.id.googlePayCloseBtn).setOnClickListener(new DialogClickListener2(mainActivity, dialog, 4));
                return;
            }
            case 7: {
                Activity activity = (Activity) target;
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                try {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongTap());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 8: {
                CollectionDatabase collectionDatabase = MainActivity.collectionDatabase;
                MainActivity mainActivity = (MainActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shares the result currently shown in resultPager, reading its text2 view, and
                // sets shareStarted on the activity once the chooser has been launched.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT, StringHelper.concat(mainActivity.getString(R.string.share_body) + " " + ((TextView) mainActivity.resultPager.findViewById(R.id.text2)).getText().toString() + mainActivity.getString(R.string.exit_dialog_share_body), " ").append((String) payload).toString());
                mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.btn_share)));
                mainActivity.shareStarted = true;
                return;
            }
            case 9: {
                // This cast is outside the try, so a wrong target type throws before any vibration
                // happens.
                MainActivity mainActivity = (MainActivity) ((ActionCallback) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                // Closing this dialog returns to camera input: dialogShowing is cleared, the
                // camera view is reopened, and inputMode becomes "cam".
                mainActivity.dialogShowing = false;
                // The isOpened check avoids calling open() on a camera view that is already open.
                if (!mainActivity.cameraView.isOpened()) {
                    mainActivity.cameraView.open();
                }
                mainActivity.inputMode = "cam";
                return;
            }
            case 10: {
                // Like case 9, but it only clears dialogShowing and leaves the camera and the
                // input mode untouched.
                MainActivity mainActivity = (MainActivity) ((ActivityHolder) target).activity;
                try {
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                mainActivity.dialogShowing = false;
                return;
            }
            case 11: {
                SearchActivity searchActivity = (SearchActivity) target;
                // Stops listening, then posts two steps on the Looper of the calling thread. After
                // 30 ms, ShowPlantRunnable mode 1 writes the error text into the payload TextView;
                // after 300 ms, FadeOutRunnable mode 1 runs on the same view. So the text is
                // always set before the fade starts.
                searchActivity.speechRecognizer.cancel();
                TextView textView = (TextView) payload;
                new Handler().postDelayed(new FadeOutRunnable(textView, 1), 300);
                new Handler().postDelayed(new ShowPlantRunnable(searchActivity, textView, 1), 30);
                return;
            }
            case 12: {
                int state = SearchActivity.DEFAULT_STATE;
                SearchActivity searchActivity = (SearchActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) searchActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same share flow as case 0, naming the plant from the p_name view of
                // SearchActivity.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, searchActivity.getString(R.string.share_title));
                intent.putExtra(Intent.EXTRA_TEXT, StringHelper.concat(searchActivity.getString(R.string.share_body) + " " + ((TextView) searchActivity.findViewById(R.id.p_name)).getText().toString() + searchActivity.getString(R.string.exit_dialog_share_body), " ").append((String) payload).toString());
                searchActivity.startActivity(Intent.createChooser(intent, searchActivity.getString(R.string.btn_share)));
                return;
            }
            case 13: {
                try {
                    Vibrator vibrator = (Vibrator) ((SearchActivity) ((LayoutInfoListener) target).host).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongTap());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 14: {
                try {
                    Vibrator vibrator = (Vibrator) ((SearchActivity) ((SearchWatcher) target).target).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 15: {
                try {
                    Vibrator vibrator = (Vibrator) ((SearchActivity) ((ActionCallback) target).activity).getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.lightTap());
                    } else {
                        vibrator.vibrate(35);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((AlertDialog) payload).dismiss();
                return;
            }
            case 16: {
                int flag = SplashActivity.FLAG_NONE;
                SplashActivity splashActivity = (SplashActivity) target;
                try {
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongTap());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception ignored) {
                }
                // Closes the report dialog first, then attaches ReportSubmitListener with the
                // EditText to the Tasks that ViewHelper.getDocument returns for system/crashes
                // (mode 0) and system/bug_reports (mode 1).
                splashActivity.dialog.dismiss();
                EditText editText = (EditText) payload;
                // When reduceLoad_bugReport is true (it defaults to false), neither task starts:
                // this test skips the first, and the test below returns before the second.
                if (!splashActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    ViewHelper.getDocument(splashActivity.firestore, "system", "crashes", 1).addOnCompleteListener(new ReportSubmitListener(splashActivity, editText, 0));
                }
                if (splashActivity.prefs.getBoolean("reduceLoad_bugReport", false)) {
                    return;
                }
                ViewHelper.getDocument(splashActivity.firestore, "system", "bug_reports", 1).addOnCompleteListener(new ReportSubmitListener(splashActivity, editText, 1));
                return;
            }
            case 17: {
                ActionCallback holder = (ActionCallback) target;
                SplashActivity splashActivity = (SplashActivity) holder.activity;
                try {
                    Vibrator vibrator = (Vibrator) splashActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationUtil.strongTap());
                    } else {
                        vibrator.vibrate(50);
                    }
                } catch (Exception ignored) {
                }
                splashActivity.dialog.dismiss();
                Log.e("System update", "Requiring to update.");
                // finishAfterTransition is used on API 22 (LOLLIPOP_MR1) and later, and plain
                // finish() is used below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    splashActivity.finishAfterTransition();
                } else {
                    splashActivity.finish();
                }
                // Called right after finishing, so that the zoom animations replace the default
                // exit transition of the splash.
                splashActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_leave);
                UpdateManager updateManager = (UpdateManager) payload;
                // The update check starts only once the splash is finishing. Success goes to
                // TaskSuccessListener mode 4 and failure to TaskCallback mode 8, and both hold the
                // same ActionCallback.
                Task task = updateManager.requestUpdateInfo();
                TaskSuccessListener successListener = new TaskSuccessListener(holder, updateManager, 4);
                // The success listener runs on TaskExecutors.MAIN_THREAD.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successListener);
                task.addOnFailureListener(new TaskCallback(8, holder));
                return;
            }
            case 18: {
                // The listener is optional, and position -1 (RecyclerView.NO_POSITION, as while a
                // row is being removed) is ignored, so no stale index reaches the listener;
                // tapping the third bound row passes 2.
                RecyclerView.ViewHolder holder = (ResultViewHolder) target;
                OnItemSelectedListener listener = (OnItemSelectedListener) payload;
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        try {
                            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationUtil.lightTap());
                            } else {
                                vibrator.vibrate(35);
                            }
                        } catch (Exception ignored) {
                        }
                        // Here and in case 19, the haptic tap comes before the listener call.
                        listener.onItemSelected(position);
                        return;
                    }
                    return;
                }
                return;
            }
            case 19: {
                RecyclerView.ViewHolder holder = (HistoryViewHolder) target;
                OnItemDeleteListener listener = (OnItemDeleteListener) payload;
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        try {
                            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationUtil.lightTap());
                            } else {
                                vibrator.vibrate(35);
                            }
                        } catch (Exception ignored) {
                        }
                        listener.onItemDelete(position);
                        return;
                    }
                    return;
                }
                return;
            }
            case 20: {
                RecyclerView.ViewHolder holder = (PlantViewHolder) target;
                OnButtonClickListener listener = (OnButtonClickListener) payload;
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    // Plant rows get no haptic feedback; the listener receives only the adapter
                    // position.
                    if (position != -1) {
                        listener.onButtonClick(position);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                RecyclerView.ViewHolder holder = (SavedViewHolder) target;
                OnItemDetailListener listener = (OnItemDetailListener) payload;
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position != -1) {
                        // Unlike cases 18 and 19, the detail callback runs before the haptic tap,
                        // and every path returns once the tap has been tried.
                        listener.onItemDetail(position);
                        try {
                            Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                vibrator.vibrate(VibrationUtil.lightTap());
                                return;
                            } else {
                                vibrator.vibrate(35);
                                return;
                            }
                        } catch (Exception ignored) {
                            return;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Shorthand for a kind-20 handler on a plant row; it gives the same state as new
     * ClickHandler(target, 20, payload).
     */
    public ClickHandler(PlantViewHolder target, OnButtonClickListener payload, View view) {
        this.kind = 20;
        this.target = target;
        this.payload = payload;
    }
}

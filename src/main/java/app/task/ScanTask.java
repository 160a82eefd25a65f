package app.task;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import app.helper.ViewHelper;
import app.model.InfoRow;
import app.model.OnButtonClickListener;
import app.ui.DialogClickListener;
import app.ui.ResultPageListener;
import app.ui.SearchWatcher;
import app.util.ResultHandler;
import app.util.VibrationUtil;

/**
 * Result-row and result-page work picked by kind.
 * 4 (Categories, owner = the screen's back-press holder) and 7 (Search, owner = a SearchWatcher):
 * a tap on detail row {@code index} clicks the action button its "[button:...]" marker names.
 * 5: the plant matched a database document; result page {@code index} shows the document's name.
 * 6: the result pager's scroll state changed to {@code index}; once it is idle, the result of the
 * current page is shown (off the UI thread).
 * 8 (Main, owner = the ResultPageListener): the listener of Main's result rows; a tap on row
 * {@code index} runs its "[button:...]" marker: Share as Main's share control, Disease_more_info
 * opens the disease's page (ResultHandler 10), Scan_disease buys the health scan (DialogClickListener 2).
 */
public final class ScanTask implements Runnable, OnButtonClickListener {
    public final int index;
    public final int kind;
    public final Object data;
    public final Object owner;

    public ScanTask(int index, int kind, StringBuilder json, ResultPageListener owner) {
        this.index = index;
        this.kind = kind;
        this.data = json;
        this.owner = owner;
    }

    public ScanTask(int index, int kind, ResultPageListener owner, QueryDocumentSnapshot document) {
        this.index = index;
        this.kind = kind;
        this.data = document;
        this.owner = owner;
    }

    public ScanTask(int index, int kind, ArrayList rows, Object owner) {
        this.index = index;
        this.kind = kind;
        this.data = rows;
        this.owner = owner;
    }

    @Override
    public void onButtonClick(int row) {
        ((ResultPageListener) owner).activity.runOnUiThread(new ScanTask(row, kind, (ArrayList) data, owner));
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                ResultPageListener listener = (ResultPageListener) owner;
                MainActivity activity = listener.activity;
                InfoRow row = (InfoRow) ((ArrayList) data).get(index);
                if (row.text.contains("[button:Share]")) {
                    activity.findViewById(R.id.qr).performClick();
                } else if (row.text.contains("[button:Scan_disease]")) {
                    // Main shows no offer dialog: the launch closes one that was never shown.
                    new DialogClickListener(listener, new AlertDialog.Builder(activity).create(), 2).onClick(null);
                } else if (row.text.contains("[button:Disease_more_info]")) {
                    vibrate(activity.getSystemService("vibrator"));
                    try {
                        // The second line of the scan record holds the scan as JSON, its health answer under "health".
                        String health = new JSONObject(MainActivity.getResultData(activity)[2].split("\n")[1]).getString("health");
                        activity.firestore.collection("health").document("scan_v1").collection(MainActivity.getAppLanguage()).get()
                                .addOnCompleteListener(new ResultHandler(listener, 10, health));
                    } catch (Exception e) {
                        ViewHelper.logError(e, e);
                    }
                }
                return;
            }
            case 5: {
                MainActivity activity = ((ResultPageListener) owner).activity;
                RecyclerView pages = (RecyclerView) activity.resultPager.getChildAt(0);
                RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(index);
                if (page != null) {
                    ((TextView) page.itemView.findViewById(2131362581)).setText(((QueryDocumentSnapshot) data).getString("name"));
                }
                return;
            }
            case 6: {
                ResultPageListener listener = (ResultPageListener) owner;
                if (index == 0) {
                    listener.showResult(listener.activity.resultPager.getCurrentItem(), (StringBuilder) data);
                }
                return;
            }
            case 4: {
                CategoriesActivity activity = (CategoriesActivity) ((androidx.fragment.app.BackPressCallback) owner).activity;
                vibrate(activity.getSystemService("vibrator"));
                clickButton(activity, (InfoRow) ((ArrayList) data).get(index));
                return;
            }
            default: {
                SearchActivity activity = (SearchActivity) ((SearchWatcher) owner).target;
                vibrate(activity.getSystemService("vibrator"));
                clickButton(activity, (InfoRow) ((ArrayList) data).get(index));
            }
        }
    }

    private static void vibrate(Object service) {
        try {
            Vibrator vibrator = (Vibrator) service;
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator.vibrate(VibrationUtil.clickEffect());
            } else {
                vibrator.vibrate(35L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void clickButton(android.app.Activity activity, InfoRow row) {
        if (row.text.contains("[button:Plant_more_info]")) {
            activity.findViewById(R.id.more_info_button).performClick();
        } else if (row.text.contains("[button:Share]")) {
            activity.findViewById(R.id.share_button).performClick();
        } else if (row.text.contains("[button:Add_collection]")) {
            activity.findViewById(R.id.collection_button).performClick();
        }
    }
}

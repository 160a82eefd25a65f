package action;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quanevo.minecraftvn123.theplantae.CategoriesActivity;
import com.quanevo.minecraftvn123.theplantae.CollectionActivity;
import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import app.callback.FeedbackTaskListener;
import app.helper.ViewHelper;
import app.ui.ActivityClickListener;
import app.ui.ClickHandler;
import app.update.UpdateInfo;
import app.update.UpdateManager;
import app.updater.UpdateListener;
import app.util.ResultHandler;

/**
 * Result of the update check of a screen (kind 25/27 as the screens pass it). When the store offers
 * an update it shows the update dialog (layout 2131558467: image 2131362061, title 2131362070,
 * text 2131362069, "later" 2131362065, "update" 2131362067) and fills it from system/notices (the document of that shape)
 * ("showOnlineDes", "description", "forceUpdate"). The dialog handlers use this object as the
 * holder of the screen.
 */
public final class ActionCallback implements UpdateListener {
    public final int kind;
    public final Activity activity;
    public final UpdateManager manager;
    public final boolean flag;

    public ActionCallback(int kind, Activity activity, UpdateManager manager, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.manager = manager;
        this.flag = flag;
    }

    @Override
    public void onStatus(int statusCode) {
        Log.e("System update", "Update check status: " + statusCode);
    }

    @Override
    public void onResult(UpdateInfo result, Boolean update) {
        if (!update || activity.isFinishing()) {
            return;
        }
        if (activity instanceof SplashActivity && ((SplashActivity) activity).dialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(2131558467, null);
        ((ImageView) view.findViewById(2131362061)).setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_update));
        ((TextView) view.findViewById(2131362070)).setText(activity.getString(R.string.update_title));
        ((TextView) view.findViewById(2131362069)).setText(activity.getString(R.string.update_desc));
        view.findViewById(2131362065).setVisibility(View.GONE);
        ((Button) view.findViewById(2131362067)).setText(activity.getString(R.string.update_button));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        Task<DocumentSnapshot> config = ViewHelper.getDocument(FirebaseFirestore.getInstance(), "system", "notices", 1);
        if (activity instanceof SplashActivity) {
            SplashActivity splashActivity = (SplashActivity) activity;
            splashActivity.dialog = dialog;
            splashActivity.updatePending = true;
            view.findViewById(2131362067).setOnClickListener(new ClickHandler(this, 17, manager));
            config.addOnCompleteListener(new ResultHandler(this, 19, view));
        } else {
            int confirm = activity instanceof MainActivity ? 6 : activity instanceof CategoriesActivity ? 1
                    : activity instanceof CollectionActivity ? 3 : 11;
            view.findViewById(2131362067).setOnClickListener(new ActivityClickListener(this, manager, dialog, confirm));
            int type = activity instanceof MainActivity ? 12
                    : activity instanceof CategoriesActivity ? 4
                    : activity instanceof CollectionActivity ? 8 : 16;
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).dialogShowing = true;
            }
            config.addOnCompleteListener(new FeedbackTaskListener(this, view, dialog, type));
        }
        try {
            dialog.show();
        } catch (Exception e) {
            // Cannot show dialog
        }
    }
}

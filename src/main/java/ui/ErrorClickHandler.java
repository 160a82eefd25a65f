package ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import app.helper.ViewHelper;
import app.time.TimeUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.quanevo.minecraftvn123.theplantae.GalleryChooseActivity;
import com.quanevo.minecraftvn123.theplantae.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The confirm button of the gallery chooser's set-up error dialog (written from
 * GalleryChooseActivity, the shared error-dialog behaviour): it closes the dialog, reports the error
 * to system/bug_reports as "App error auto log" (unless reduceLoad_bugReport) and restarts from the
 * splash screen. code is the report's line tag.
 */
public final class ErrorClickHandler implements View.OnClickListener, OnCompleteListener {
    public final GalleryChooseActivity activity;
    public final LayoutInflater inflater;
    public final Exception error;
    public final AlertDialog dialog;
    public final int code;

    public ErrorClickHandler(GalleryChooseActivity activity, LayoutInflater inflater, Exception error, AlertDialog dialog, int code) {
        this.activity = activity;
        this.inflater = inflater;
        this.error = error;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (!activity.prefs.getBoolean("reduceLoad_bugReport", false)) {
            ViewHelper.getDocument(activity.firestore, "system", "bug_reports", 1).addOnCompleteListener(this);
        }
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onComplete(Task task) {
        if (!task.isSuccessful()) {
            ViewHelper.logTaskError(task, new StringBuilder("Error: "), "Bug report");
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        Map reports = (Map) ((DocumentSnapshot) task.getResult()).get(deviceId);
        if (reports == null) {
            reports = new HashMap();
        }
        Map report = ViewHelper.mapOf("Type", "App error auto log");
        report.put("Time", TimeUtils.now());
        report.put("Version", "1.5.0.1001010");
        report.put("Language", Locale.getDefault().getLanguage());
        report.put("Feedback", "Line: " + code + " GC | Log: " + error.getMessage());
        report.put("Device", Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")");
        reports.put(new SimpleDateFormat("dd/MM/yy - HH:mm:ss").format(new Date()), report);
        HashMap data = new HashMap();
        data.put(deviceId, reports);
        ViewHelper.setDocument(activity.firestore, "system", "bug_reports", data);
    }
}

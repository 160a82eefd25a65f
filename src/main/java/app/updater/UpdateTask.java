/*
 * Checks on a background thread whether a newer app version exists. onPreExecute cancels early
 * when the context or listener is missing, when no network is connected, when an automatic check
 * has its show preference off, or for update types 2, 5 and 6. doInBackground reads a cached
 * UpdateInfo for types 5 and 6 and fetches one for other types. onPostExecute compares that result
 * with the installed version and hands the verdict to the checker's UpdateListener. All public
 * fields are read here but never set, so they must be assigned before execute.
 */
package app.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.activity.ActivityContext;
import app.analytics.ShowPlantRunnable;
import app.checker.UpdateChecker;
import app.treemap.UpdateHelper;
import app.ui.holder.TaggedHolder;
import app.update.UpdateInfo;

import java.lang.ref.WeakReference;

public final class UpdateTask extends AsyncTask<Void, Void, UpdateInfo> {
    /**
     * Held weakly and re-read in each phase; a cleared reference cancels the task.
     */
    public WeakReference<Context> contextRef;
    /**
     * Receives status codes through setStatus, and its checker field supplies the context and the
     * UpdateListener used for the result.
     */
    public ShowPlantRunnable listener;

    public TaggedHolder config;
    public int updateType;

    public Boolean manual;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        Context context = contextRef.get();

        // With nothing to report to, the task cancels without a status, and AsyncTask then calls
        // onCancelled instead of onPostExecute.
        if (context == null || listener == null) {
            cancel(true);
            return;
        }

        // The task counts as offline unless the connectivity service exists and reports an active,
        // connected network.
        Boolean networkAvailable = false;
        ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMan != null) {
            NetworkInfo networkInfo = connMan.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkAvailable = networkInfo.isConnected();
            }
        }

        if (networkAvailable) {
            // A manual check ignores prefAppUpdaterShow, which counts as true when unset;
            // config.value must hold the SharedPreferences.
            if ((manual || ((SharedPreferences) config.value).getBoolean("prefAppUpdaterShow", true))) {
                // Types 2, 5 and 6 report statuses 2, 4 and 6 and cancel.
                if (updateType == 2) {
                    listener.setStatus(2);
                    cancel(true);
                    return;
                }
                
                if (updateType == 5) {
                    listener.setStatus(4);
                    cancel(true);
                    return;
                }
                
                if (updateType == 6) {
                    listener.setStatus(6);
                    cancel(true);
                }
            } else {
                cancel(true);
            }
        } else {
            listener.setStatus(3);
            cancel(true);
        }
    }
    
    @Override
    public final UpdateInfo doInBackground(Void... voids) {
        // Types 5 and 6 read only the cache. A miss reports status 5 for type 5 and 7 for type 6,
        // then cancels with a null result.
        if(updateType == 5 || updateType == 6) {
            try {
                UpdateInfo Update = UpdateHelper.getCachedUpdate(updateType);
                if(Update != null)
                    return Update;
                ShowPlantRunnable l;

                int status = updateType == 5 ?
                             5 :
                             7;
                l = listener;
                if(l != null)
                    l.setStatus(status);
                cancel(true);
                return null;

            } catch (Exception e) {
                cancel(true);
                return null;
            }
        }
        try {
            Context context;
            // Any other type is fetched with the context if it is still alive; a cleared reference
            // or an exception cancels the task.
            if ((context = contextRef.get()) != null)
                return UpdateHelper.fetchUpdate(context, updateType);

            cancel(true);
            return null;

        } catch (Exception e) {
            cancel(true);
            return null;
        }
    }

    @Override
    public final void onPostExecute(UpdateInfo update) {
        super.onPostExecute(update);

        if (listener != null) {
            if (update.version.matches(".*\\d+.*")) { // Server version has to contain at least one digit.
                // The checker supplies both the context for reading the installed version and the
                // listener that receives the result.
                UpdateChecker checker = (UpdateChecker) listener.checker;
                String installedVersion = getVersionName((ActivityContext) checker.context);
                Integer installedVersionCode = getVersionCode((ActivityContext) checker.context);
                UpdateListener updateListener = (UpdateListener) checker.listener;

                if (updateListener != null) {
                    Boolean isUpdateAvailable =
                            isUpdateAvailable(installedVersion,
                                                installedVersionCode,
                                                update);
                    updateListener.onResult(update, isUpdateAvailable);
                } else {
                    throw new RuntimeException("You must provide a listener for the AppUpdaterUtils");
                }
            } else {
                listener.setStatus(1);
            }
        }
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "0.0.0.0";
        }
    }

    /**
     * Returns 0 when the lookup fails, so any positive server version code then counts as newer.
     */
    private static Integer getVersionCode(Context context) {
        Integer versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // Uses the version code when the server gives one, else compares the dotted version names part by part.
    private static Boolean isUpdateAvailable(String installedVersion, Integer installedVersionCode, UpdateInfo update) {
        // A server code of 42 against an installed 41 gives true; 41 against 41 gives false.
        if (update.versionCode != null && update.versionCode > 0) {
            return update.versionCode > installedVersionCode;
        }
        if (TextUtils.equals(installedVersion, "0.0.0.0") || TextUtils.equals(update.version, "0.0.0.0")) {
            return Boolean.FALSE;
        }
        try {
            String[] installedParts = normalizeVersion(installedVersion).split("\\.");
            String[] latestParts = normalizeVersion(update.version).split("\\.");
            // Parts are compared left to right and the shorter list is padded with zeros. So 1.2
            // against 1.10.0 gives true because 2 < 10, while 1.2 against 1.2.0 ends equal and
            // gives false.
            int max = Math.max(installedParts.length, latestParts.length);
            for (int i = 0; i < max; i++) {
                int installedPart = i < installedParts.length ? Integer.parseInt(installedParts[i]) : 0;
                int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
                if (installedPart < latestPart) {
                    return true;
                }
                if (installedPart > latestPart) {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
    }

    /**
     * Keeps only digits, '?', '!' and dots, then turns a dot followed by a dot or the end into
     * ".0", so "v1.2." becomes "1.2.0" and "1..3" becomes "1.0.3". Anything left that is not
     * dot-joined digit groups, such as a '?', throws.
     */
    private static String normalizeVersion(String version) throws Exception {
        String trimmed = version.replaceAll("[^0-9?!\\.]", "").replaceAll("\\.(\\.|$)", "\\.0$1");
        if (!trimmed.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new Exception("Invalid version format. Original: `" + version + "` trimmed: `" + trimmed + "`");
        }
        return trimmed;
    }

}

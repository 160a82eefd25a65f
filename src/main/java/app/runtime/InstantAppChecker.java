package app.runtime;

import android.content.Context;

import app.net.DialogTouchListener;
import app.platform.ApiLevels;

/**
 * Static cache shared by all callers; the check runs once per application context and is reused
 * until a different application context is passed in.
 */
public abstract class InstantAppChecker {
    public static Context appContext = null;

    public static Boolean cachedInstantApp = null;

    /**
     * Kiểm tra xem có đang chạy ở chế độ Instant App hay không (dựa trên cơ chế như {@code com.google.android.instantapps.supervisor.InstantAppsRuntime}).
     * Chạy trên Android O hoặc mới hơn thì dùng {@code Context.getPackageManager().isInstantApp()}.
     *
     * @param context context bất kỳ của ứng dụng
     * @return {@code true} nếu chạy trong Instant App, ngược lại {@code false}
     */
    public static synchronized boolean isInstantApp2(final Context context) {
        // lấy ApplicationContext để so sánh với cache
        Context appContext2 = context.getApplicationContext();

        // nếu đã cache và đúng applicationContext thì dùng cache
        if (InstantAppChecker.appContext != null && InstantAppChecker.cachedInstantApp != null && InstantAppChecker.appContext == appContext2) {
            // Cache hit only when the same application context object is passed (reference
            // equality, not equals).
            return InstantAppChecker.cachedInstantApp;
        }

        // chưa có cache (hoặc applicationContext đã thay đổi) -> reset
        InstantAppChecker.cachedInstantApp = null;

        // From Android O the package manager answers directly; older releases fall back to probing
        // for the runtime class.
        if (ApiLevels.isAtLeastO()) {
            // trên O trở lên dùng API chính thức
            InstantAppChecker.cachedInstantApp = appContext2.getPackageManager().isInstantApp();
        } else {
            // với thấp hơn: thử load lớp InstantAppsRuntime để kiểm tra có tồn tại không
            try {
                // The class is only present when running inside the instant-apps runtime, so a
                // successful load means instant-app mode.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                InstantAppChecker.cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                InstantAppChecker.cachedInstantApp  = false;
            }
        }

        // lưu context hiện tại để so sánh lần sau
        InstantAppChecker.appContext = appContext2;

        return InstantAppChecker.cachedInstantApp;
    }

    // ghép url với query (nếu có)
    public static String buildUrl(DialogTouchListener uri) {
        // Query is appended with a single "?"; a null query returns the base URL unchanged, e.g.
        // "a/b" plus "x=1" gives "a/b?x=1".
        String url = uri.baseUrl();
        String query = uri.query();

        if (query != null) {
            url += "?" + query;
        }

        return url;
    }
}

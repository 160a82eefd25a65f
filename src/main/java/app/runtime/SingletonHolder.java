package app.runtime;

import app.transport.ContextClient;

import android.content.Context;

/**
 * Singleton quản lý helper duy nhất
 */
public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();

    // tham chiếu tới helper duy nhất
    public ContextClient helper = null;

    // trả về helper duy nhất, khởi tạo lần đầu với application context
    public static ContextClient getInstance(Context context) {
        // Locking on INSTANCE makes lazy creation happen once even with concurrent callers.
        synchronized (INSTANCE) {
            if (INSTANCE.helper == null) {
                // lấy application context nếu có
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                // Only the first caller's context is used; later calls return the same helper
                // whatever context they pass.
                INSTANCE.helper = new ContextClient(appContext, 7);
            }

            return INSTANCE.helper;
        }
    }
}

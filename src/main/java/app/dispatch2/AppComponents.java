/*
 * Bundles the session manager, settings, Android Application and AppConfig into one object whose
 * references are set once in the constructor and then read through public final fields.
 */
package app.dispatch2;

import android.app.Application;

import auth.AuthManager;
import preferences.Settings;
import session.SessionManager;

public final class AppComponents {
    public final SessionManager sessionManager;
    public final Settings settings;
    public final Application application;
    public final AppConfig config;

    /**
     * Arguments map by position: sessM to sessionManager, licChk to settings, app to application
     * and modeChk to config.
     */
    public AppComponents(SessionManager sessM, Settings licChk, Application app, AuthManager authMng, AppConfig modeChk) {
        this.sessionManager = sessM;
        this.settings = licChk;
        this.application = app;
        this.config = modeChk;
    }
}

package app.update;

/**
 * The latest published version of the app, as read by {@link UpdateManager#requestUpdateInfo()}.
 */
public final class UpdateInfo {
    public String version;
    public Integer versionCode;
}

package app.update;

/**
 * The version an update check found (the store's update info gives the version code only).
 */
public final class UpdateInfo {
    public String version;
    public Integer versionCode;
}

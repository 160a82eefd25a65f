package app.update;

/**
 * The version code an update check found.
 */
public final class UpdateInfo {
    public Integer versionCode;
}

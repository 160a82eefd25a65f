/*
 * Receives update status codes, or fetched update info together with whether it is newer.
 */
package app.updater;

import app.update.UpdateInfo;

public interface UpdateListener {
    void onStatus(int statusCode);
    void onResult(UpdateInfo result, Boolean update);
}

/*
 * Holds one captured picture's bytes together with its format, size, mirroring, rotation and
 * location.
 */
package app.camera;

import app.size.PictureSize;
import app.format.PictureFormat;

import android.location.Location;

public final class PictureResult {
    public byte[] data;
    public PictureFormat format;
    public PictureSize size;
    public boolean mirrored;
    public int rotation;
    public Location location;
}

package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

/** The host's part: Robolectric has no camera device, so a test hands the camera view a taken picture. */
public final class CameraHost {
  private CameraHost() {}

  public static void deliverPicture(CameraView view, byte[] jpeg, int width, int height) {
    PictureResult.Stub stub = new PictureResult.Stub();
    stub.data = jpeg;
    stub.size = new Size(width, height);
    stub.format = PictureFormat.JPEG;
    stub.facing = Facing.BACK;
    PictureResult result = new PictureResult(stub);
    for (CameraListener listener : view.mListeners) listener.onPictureTaken(result);
  }
}

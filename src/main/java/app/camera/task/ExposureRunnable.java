/*
 * Applies an exposure correction to the android.hardware.Camera parameters and, when dispatch is
 * set, tells listeners the new value together with the given values and points. Parameters are
 * written back only when applyExposureCorrection reports true, and no notice is sent otherwise.
 */
package app.camera.task;

import android.graphics.PointF;
import android.hardware.Camera;

import app.camera.callback.CameraCallbacks;
import app.camera.callback.CameraLogger;
import app.camera.callback.ExposureChangedNotice;
import com.otaliastudios.cameraview.CameraView;

public final class ExposureRunnable implements Runnable {
  public final CameraEngine2 host;

  public final float correction;

  public final boolean dispatch;

  public final float[] values;

  public final PointF[] points;

  public ExposureRunnable(CameraEngine2 host, float correction, boolean dispatch, float[] values, PointF[] points) {
    this.host = host;
    this.correction = correction;
    this.dispatch = dispatch;
    this.values = values;
    this.points = points;
  }

  @Override
  public final void run() {
    Camera.Parameters parameters = this.host.camera.getParameters();
    // The notice reports engine.exposureCorrection, read after the update, rather than the
    // requested correction.
    if (this.host.applyExposureCorrection(parameters, this.correction)) {
      this.host.camera.setParameters(parameters);
      if (this.dispatch) {
        CameraEngine2 engine = this.host;
        float exposureCorrection = engine.exposureCorrection;
        float[] values = this.values;
        Object[] os = {"dispatchOnExposureCorrectionChanged", exposureCorrection};
        CameraCallbacks callbacks = engine.callbacks;
        ((CameraLogger) callbacks.logger).log(1, os);
        ((CameraView) callbacks.cameraView).A.post(new ExposureChangedNotice(callbacks, exposureCorrection, values, this.points));
      } 
    } 
  }
}

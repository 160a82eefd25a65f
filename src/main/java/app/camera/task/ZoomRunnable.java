/*
 * Applies a zoom level to the android.hardware.Camera parameters and, when dispatch is set,
 * notifies listeners with the resulting zoom and the given points; if applyZoom returns false,
 * nothing is written or sent.
 */
package app.camera.task;

import android.graphics.PointF;
import android.hardware.Camera;

import app.camera.callback.CameraCallbacks;
import app.camera.callback.CameraLogger;
import app.camera.callback.ZoomChangedNotice;
import com.otaliastudios.cameraview.CameraView;

public final class ZoomRunnable implements Runnable {
  public final CameraEngine2 host;

  public final float zoomLevel;

  public final boolean dispatch;

  public final PointF[] points;

  public ZoomRunnable(CameraEngine2 host, float zoomLevel, boolean dispatch, PointF[] points) {
    this.host = host;
    this.zoomLevel = zoomLevel;
    this.dispatch = dispatch;
    this.points = points;
  }

  @Override
  public final void run() {
    Camera.Parameters parameters = this.host.camera.getParameters();
    if (this.host.applyZoom(parameters, this.zoomLevel)) {
      this.host.camera.setParameters(parameters);
      if (this.dispatch) {
        CameraEngine2 engine = this.host;
        // engine.zoom is read after applyZoom, so the notice carries the value the engine now
        // holds.
        float zoom = engine.zoom;
        Object[] os = {"dispatchOnZoomChanged", zoom};
        CameraCallbacks callbacks = engine.callbacks;
        ((CameraLogger) callbacks.logger).log(1, os);
        ((CameraView) callbacks.cameraView).A.post(new ZoomChangedNotice(callbacks, zoom, this.points));
      } 
    } 
  }
}

// Stand-in for the QR view library's render task (QRView's background encoder; the library's real
// name is not known, so the callers' spelling is kept), written from the app's callers.
package render;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.zxing.WriterException;

import sellania.qrutils.qrview.QRView;

/** Encodes the data off the main thread and shows the QR bitmap in the view. */
public class RenderTask extends AsyncTask<Void, Void, Bitmap> {
    private final QRView view;
    private final String data;

    public RenderTask(QRView view, String data) {
        this.view = view;
        this.data = data;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return QRView.renderBitmap(view, data);
        } catch (WriterException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}

/*
 * Displays a QR code as an ImageView bitmap built with ZXing. The constructor reads the content,
 * colors, error-correction level and size from XML attributes, then starts a RenderTask.
 * renderBitmap is the static encoder that turns a view's current settings into pixels.
 */
package sellania.qrutils.qrview;

import com.google.zxing.WriterException;

import render.RenderTask;
import render.Styleable;

import enums.Mapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.EncodeHintType;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QRView extends AppCompatImageView {

    public static final int ZERO = 0;

    /**
     * Starts as 20 dp converted to pixels, but the constructor always overwrites it with the size
     * attribute, which defaults to 100 px.
     */
    public int qrSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20,
            getResources().getDisplayMetrics()
    );

    /**
     * The constructor replaces both initial colors with ARGB ints read from the attributes,
     * defaulting to Color.BLACK and Color.WHITE.
     */
    public int foregroundColor = android.R.color.black;
    public int backgroundColor = android.R.color.white;
    public String data = null;
    public ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.M;

    public QRView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, Styleable.attrs);
        data = attributes.getString(1);
        foregroundColor = attributes.getColor(3, Color.BLACK);
        backgroundColor = attributes.getColor(0, Color.WHITE);
        // The attribute index defaults to 1 and picks an entry from Mapper.values(4), which
        // setErrorCorrection then maps to a ZXing level.
        setErrorCorrection(Mapper.values(4)[attributes.getInt(2, 1)]);
        qrSize = attributes.getDimensionPixelSize(4, 100);

        // Rendering starts only after every field has been copied out of the TypedArray, and the
        // array is recycled after that.
        generateCode();
        attributes.recycle();
    }

    /**
     * Renders asynchronously from the current data; call it again after changing any field to
     * redraw.
     */
    public final void generateCode() {
        (new RenderTask(this, data)).execute();
    }

    public final void setErrorCorrection(int errorCorrectionLevel) {
        switch (Mapper.ordinal(errorCorrectionLevel)) {
            case 0: {
                errorCorrection = ErrorCorrectionLevel.L;
                break;
            }
            case 1: {
                errorCorrection = ErrorCorrectionLevel.M;
                break;
            }
            case 2: {
                errorCorrection = ErrorCorrectionLevel.Q;
                break;
            }
            case 3: {
                errorCorrection = ErrorCorrectionLevel.H;
                break;
            }
            // An unmatched ordinal leaves the level as it was, M unless set earlier.
            default: {
                break;
            }
        }
    }

    /**
     * Returns null when the encoder rejects its input with IllegalArgumentException, for example
     * empty content; a WriterException is passed on to the caller.
     */
    public static Bitmap renderBitmap(QRView qrCode, String data) throws WriterException {
        Bitmap bitmap = null;
        BitMatrix byteMatrix;

        try {

            final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.ERROR_CORRECTION, qrCode.errorCorrection);
            // Margin 0 leaves no quiet zone around the modules, so the code fills the whole square
            // of qrSize pixels.
            hints.put(EncodeHintType.MARGIN, ZERO);

            QRCodeWriter multiFormatWriter = new QRCodeWriter();
            byteMatrix = multiFormatWriter.encode(data, BarcodeFormat.QR_CODE, qrCode.qrSize, qrCode.qrSize, hints);
        } catch (IllegalArgumentException iae) {
            return bitmap;
        }

        int width = byteMatrix.getWidth();
        int height = byteMatrix.getHeight();
        int[] pixels = new int[width * height];
        int color;
        // Fills the array row by row. byteMatrix.get takes (x, y), so with a width of 100 the
        // module at column 5 of row 2 goes to index 205.
        for (int i = 0; i < height; ++i) {
            int offset = i * width;
            for (int j = 0; j < width; ++j) {
                color = byteMatrix.get(j,i) ? qrCode.foregroundColor : qrCode.backgroundColor;
                pixels[offset + j] = color;
            }
        }

        // ARGB_4444 keeps only 4 bits per channel, so the two colors are stored at reduced
        // precision.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

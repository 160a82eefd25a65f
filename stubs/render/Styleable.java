// Stand-in for the QR view library's styleable (the attributes QRView reads; the library's real
// name is not known, so the callers' spelling is kept), written from the app's callers.
package render;

import com.quanevo.minecraftvn123.theplantae.R;

public final class Styleable {
    /**
     * The attributes QRView reads, by index: 0 qrBackgroundColor (color), 1 qrData (string),
     * 2 qrErrorCorrection (integer 0-3 = L, M, Q, H), 3 qrForegroundColor (color), 4 qrSize
     * (dimension). obtainStyledAttributes needs the ids ascending: the names sort that way, as
     * aapt numbers attrs.
     */
    public static final int[] attrs = {
            R.attr.qrBackgroundColor, R.attr.qrData, R.attr.qrErrorCorrection, R.attr.qrForegroundColor, R.attr.qrSize,
    };

    private Styleable() {}
}

/*
 * Abstract PlantItem base whose constructor passes 0 upward; a static block fixes DEFAULT_FLAGS at
 * 0.
 */
package barcode;

import com.google.android.gms.internal.play_billing.e;

public abstract class BarcodeDetectorBase extends e implements PlantItem {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BarcodeDetectorBase() {
        super(0);
    }
}

// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode), written from the app's callers.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) { this.formats = formats; }

    /** Bit set of Barcode.FORMAT_* values; 0 = all formats. */
    public int getBarcodeFormats() { return formats; }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() { return new BarcodeScannerOptions(formats); }
    }
}

// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode.common.Barcode), written from the app's callers.
package com.google.mlkit.vision.barcode.common;

/** One decoded barcode. */
public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final String rawValue;

    /** Built by the scanning stand-in from a decoded value. */
    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() { return rawValue; }

    /** TYPE_URL for an http(s) link, otherwise TYPE_TEXT. */
    public int getValueType() {
        if (rawValue == null) {
            return TYPE_UNKNOWN;
        }
        String lower = rawValue.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://") ? TYPE_URL : TYPE_TEXT;
    }

    /** The link, for a TYPE_URL value; null otherwise. */
    public UrlBookmark getUrl() {
        return getValueType() == TYPE_URL ? new UrlBookmark(null, rawValue) : null;
    }

    public static class UrlBookmark {
        private final String title;
        private final String url;

        public UrlBookmark(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() { return title; }

        public String getUrl() { return url; }
    }
}

// Stand-in helper (not a library class), written for the ML Kit labeling stand-in and the
// identification API stand-in: plain colour statistics of an image.
package standin;

/**
 * Mean colour and the share of pixels in a few colour classes, over a grid of at most 96 x 96
 * samples. Classes by HSV: dark (value below 0.12), neutral (saturation below 0.15), green (hue
 * 65-170), blue (hue 190-260), brown (hue 15-50, value below 0.65), and bright for the other
 * saturated colours (reds, pinks, purples, oranges, yellows).
 */
public final class Colours {
    /** Gives the ARGB colour of the pixel at x, y. */
    public interface Pixels {
        int argb(int x, int y);
    }

    public final double meanRed;
    public final double meanGreen;
    public final double meanBlue;
    public final double green;
    public final double blue;
    public final double brown;
    public final double bright;
    public final double neutral;
    public final double dark;

    private Colours(double[] mean, double[] share) {
        meanRed = mean[0];
        meanGreen = mean[1];
        meanBlue = mean[2];
        green = share[0];
        blue = share[1];
        brown = share[2];
        bright = share[3];
        neutral = share[4];
        dark = share[5];
    }

    public static Colours of(int width, int height, Pixels pixels) {
        double[] mean = new double[3];
        double[] share = new double[6];
        if (width <= 0 || height <= 0) {
            return new Colours(mean, share);
        }
        int stepsX = Math.min(width, 96);
        int stepsY = Math.min(height, 96);
        float[] hsv = new float[3];
        int count = 0;
        for (int j = 0; j < stepsY; j++) {
            int y = (int) ((j + 0.5) * height / stepsY);
            for (int i = 0; i < stepsX; i++) {
                int x = (int) ((i + 0.5) * width / stepsX);
                int c = pixels.argb(x, y);
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                mean[0] += r;
                mean[1] += g;
                mean[2] += b;
                toHsv(r, g, b, hsv);
                share[classOf(hsv)]++;
                count++;
            }
        }
        for (int k = 0; k < 3; k++) {
            mean[k] /= count;
        }
        for (int k = 0; k < share.length; k++) {
            share[k] /= count;
        }
        return new Colours(mean, share);
    }

    /** Saturation of the mean colour, 0 for grey. */
    public double meanSaturation() {
        double max = Math.max(meanRed, Math.max(meanGreen, meanBlue));
        double min = Math.min(meanRed, Math.min(meanGreen, meanBlue));
        return max == 0 ? 0 : (max - min) / max;
    }

    private static int classOf(float[] hsv) {
        float h = hsv[0];
        if (hsv[2] < 0.12f) {
            return 5;
        }
        if (hsv[1] < 0.15f) {
            return 4;
        }
        if (h >= 65 && h <= 170) {
            return 0;
        }
        if (h >= 190 && h <= 260) {
            return 1;
        }
        if (h >= 15 && h <= 50 && hsv[2] < 0.65f) {
            return 2;
        }
        return 3;
    }

    private static void toHsv(int r, int g, int b, float[] hsv) {
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        float delta = max - min;
        float h;
        if (delta == 0) {
            h = 0;
        } else if (max == r) {
            h = 60 * (((g - b) / delta) % 6);
        } else if (max == g) {
            h = 60 * (((b - r) / delta) + 2);
        } else {
            h = 60 * (((r - g) / delta) + 4);
        }
        hsv[0] = h < 0 ? h + 360 : h;
        hsv[1] = max == 0 ? 0 : delta / max;
        hsv[2] = max / 255f;
    }
}

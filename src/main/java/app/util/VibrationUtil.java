package app.util;

import android.os.VibrationEffect;

/**
 * Vibration effects for Vibrator.vibrate(...) on API 26 and up. Each one matches the plain
 * vibrate(ms) or vibrate(pattern, -1) that its callers use on older versions: the short ones last
 * 35 ms, the long ones 50 ms, and the waveforms play the pattern once.
 */
public final class VibrationUtil {
    private static final long SHORT_MS = 35L;
    private static final long LONG_MS = 50L;

    private VibrationUtil() {
    }

    private static VibrationEffect oneShot(long ms) {
        return VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect createWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, -1);
    }

    public static VibrationEffect waveform(long[] pattern) {
        return createWaveform(pattern);
    }

    public static VibrationEffect createPattern(long[] pattern) {
        return createWaveform(pattern);
    }

    public static VibrationEffect waveformEffect(long[] pattern) {
        return createWaveform(pattern);
    }

    public static VibrationEffect shortEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect shortVibration() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect lightEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect tapEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect tickEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect createTick() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect createEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect createVibrationEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect getPattern() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect strongEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect mediumEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect longEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect longVibration() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect clickEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect createOneShot() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect oneShot() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect getEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect scanEffect() {
        return oneShot(LONG_MS);
    }

    public static VibrationEffect oneShotEffect() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect lightTap() {
        return oneShot(SHORT_MS);
    }

    public static VibrationEffect strongTap() {
        return oneShot(LONG_MS);
    }
}

// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label.defaults), written from the app's callers.
package com.google.mlkit.vision.label.defaults;

import com.google.mlkit.vision.label.ImageLabelerOptionsBase;

public class ImageLabelerOptions implements ImageLabelerOptionsBase {
    /** The default labeler's threshold is 0.5. */
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new ImageLabelerOptions(0.5f);

    private final float confidenceThreshold;

    private ImageLabelerOptions(float confidenceThreshold) { this.confidenceThreshold = confidenceThreshold; }

    @Override
    public float getConfidenceThreshold() { return confidenceThreshold; }
}

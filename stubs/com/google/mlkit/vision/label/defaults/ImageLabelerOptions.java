// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label.defaults), written from the app's callers.
package com.google.mlkit.vision.label.defaults;

import com.google.mlkit.vision.label.ImageLabelerOptionsBase;

public class ImageLabelerOptions implements ImageLabelerOptionsBase {
    /** The default labeler's threshold is 0.5. */
    public static final ImageLabelerOptions DEFAULT_OPTIONS = new Builder().build();

    private final float confidenceThreshold;

    private ImageLabelerOptions(float confidenceThreshold) { this.confidenceThreshold = confidenceThreshold; }

    @Override
    public float getConfidenceThreshold() { return confidenceThreshold; }

    public static class Builder {
        private float confidenceThreshold = 0.5f;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            if (confidenceThreshold < 0f || confidenceThreshold > 1f) {
                throw new IllegalArgumentException("Threshold value must be between 0 and 1");
            }
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public ImageLabelerOptions build() { return new ImageLabelerOptions(confidenceThreshold); }
    }
}

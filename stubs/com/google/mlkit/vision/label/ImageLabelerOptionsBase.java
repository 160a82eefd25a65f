// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label), written from the app's callers.
package com.google.mlkit.vision.label;

public interface ImageLabelerOptionsBase {
    /** Labels with a lower confidence are left out. */
    float getConfidenceThreshold();
}

// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label), written from the app's callers.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;
    private final float confidence;

    public ImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() { return text; }

    public float getConfidence() { return confidence; }

    @Override
    public String toString() { return text + " (" + confidence + ")"; }
}

// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label), written from the app's callers.
// A plain stand-in for the on-device model: labels come from the image's colours.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

import standin.Colours;

/**
 * Labels from the share of pixels in colour classes (see standin.Colours): "Plant" from green
 * plus bright (flower-coloured) pixels when some green is present, "Leaf" from green, "Flower"
 * from bright pixels beside some green, "Sky" from blue, "Wood" from brown. Confidence is the
 * share times 1.25, at most 0.99; labels under the options' threshold are left out.
 */
public final class ImageLabeling {
    private ImageLabeling() {}

    public static ImageLabeler getClient(ImageLabelerOptionsBase options) {
        final float threshold = options.getConfidenceThreshold();
        return new ImageLabeler() {
            private boolean closed;

            @Override
            public Task<List<ImageLabel>> process(InputImage image) {
                TaskCompletionSource<List<ImageLabel>> source = new TaskCompletionSource<>();
                if (closed) {
                    source.setException(new MlKitException("This detector is already closed!", MlKitException.UNAVAILABLE));
                    return source.getTask();
                }
                try {
                    source.setResult(label(image, threshold));
                } catch (RuntimeException e) {
                    source.setException(new MlKitException("Failed to run image labeler: " + e.getMessage(), MlKitException.UNKNOWN));
                }
                return source.getTask();
            }

            @Override
            public void close() { closed = true; }
        };
    }

    static List<ImageLabel> label(InputImage image, float threshold) {
        Colours c = Colours.of(image.getWidth(), image.getHeight(), image::getPixelArgb);
        boolean someGreen = c.green >= 0.05;
        double[] shares = {
                someGreen ? c.green + c.bright : c.green,
                c.green,
                someGreen ? c.bright : 0,
                c.blue,
                c.brown,
        };
        String[] names = {"Plant", "Leaf", "Flower", "Sky", "Wood"};
        List<ImageLabel> labels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            float confidence = (float) Math.min(0.99, shares[i] * 1.25);
            if (confidence >= threshold && confidence > 0) {
                labels.add(new ImageLabel(names[i], confidence));
            }
        }
        labels.sort((a, b) -> Float.compare(b.getConfidence(), a.getConfidence()));
        return labels;
    }
}

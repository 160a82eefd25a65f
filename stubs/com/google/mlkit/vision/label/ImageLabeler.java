// Stand-in for ML Kit image labeling (com.google.mlkit.vision.label), written from the app's callers.
package com.google.mlkit.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;

public interface ImageLabeler extends Closeable {
    /** Labels sorted by confidence, highest first. */
    Task<List<ImageLabel>> process(InputImage image);

    @Override
    void close();
}

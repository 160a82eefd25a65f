/*
 * Contract for the labeling engine that ImageLabelerImpl2 wraps: load it, label images, then close
 * it.
 */
package vision.labeling;

import image.InputImage;

import errors.MlKitException;

import java.util.ArrayList;

public interface LabelerBackend {
    void load() throws MlKitException;

    void close();

    ArrayList process(InputImage image) throws MlKitException;
}

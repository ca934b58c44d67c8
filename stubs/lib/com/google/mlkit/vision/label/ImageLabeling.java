// Stands in for ML Kit's ImageLabeling (com.google.mlkit:image-labeling, not served).
package com.google.mlkit.vision.label;

import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

public class ImageLabeling {
    public static ImageLabeler getClient(CustomImageLabelerOptions options) {
        return new ImageLabeler(options.getConfidenceThreshold(), options.getMaxResultCount());
    }
}

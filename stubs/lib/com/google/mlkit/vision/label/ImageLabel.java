// Stands in for ML Kit's ImageLabel (com.google.mlkit:image-labeling, not served).
package com.google.mlkit.vision.label;

/**
 * Only text; ML Kit's label also carries confidence and index.
 */
public class ImageLabel {
    private final String text;

    public ImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

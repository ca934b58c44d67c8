// Stands in for ML Kit's CustomImageLabelerOptions (com.google.mlkit:image-labeling-custom, not served).
package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

public class CustomImageLabelerOptions {
    private final float confidenceThreshold;
    private final int maxResultCount;

    private CustomImageLabelerOptions(float confidenceThreshold, int maxResultCount) {
        this.confidenceThreshold = confidenceThreshold;
        this.maxResultCount = maxResultCount;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public int getMaxResultCount() {
        return maxResultCount;
    }

    public static class Builder {
        private float confidenceThreshold = 0.5f;
        private int maxResultCount = 10;

        /**
         * Ignores the model, which ML Kit's builder keeps for the labeler to load.
         */
        public Builder(LocalModel model) {
        }

        public Builder setConfidenceThreshold(float threshold) {
            // No 0 to 1 range check here; ML Kit's builder rejects values outside it.
            confidenceThreshold = threshold;
            return this;
        }

        public Builder setMaxResultCount(int count) {
            maxResultCount = count;
            return this;
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions(confidenceThreshold, maxResultCount);
        }
    }
}

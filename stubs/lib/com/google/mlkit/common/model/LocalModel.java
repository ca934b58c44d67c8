// Stands in for ML Kit's LocalModel (com.google.mlkit:common, not served); the stand-in labeler loads no model.
package com.google.mlkit.common.model;

public class LocalModel {
    public static class Builder {
        /**
         * Ignores the path, which ML Kit's builder records for the model to load.
         */
        public Builder setAssetFilePath(String path) {
            return this;
        }

        public LocalModel build() {
            return new LocalModel();
        }
    }
}

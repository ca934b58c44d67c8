// Stands in for SectionedRecyclerViewAdapter's SectionParameters (io.github.luizgrp.sectionedrecyclerviewadapter, not served).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {
    final Integer headerResourceId;
    final int itemResourceId;

    private SectionParameters(Integer headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes only header and item layouts; the library's builder also takes footer, loading, failed
     * and empty layouts.
     */
    public static final class Builder {
        private Integer headerResourceId;
        private int itemResourceId;

        public Builder itemResourceId(int id) {
            itemResourceId = id;
            return this;
        }

        public Builder headerResourceId(int id) {
            headerResourceId = id;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(headerResourceId, itemResourceId);
        }
    }
}

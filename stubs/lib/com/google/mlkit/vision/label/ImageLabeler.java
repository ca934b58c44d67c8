// Stands in for ML Kit's ImageLabeler (com.google.mlkit:image-labeling, not served): runs no model, labels by dominant colour.
package com.google.mlkit.vision.label;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class ImageLabeler {
    private static final String[] NAMES =
            {"Black", "White", "Gray", "Red", "Orange", "Yellow", "Green", "Cyan", "Blue", "Purple", "Pink"};
    /** Upper hue bound of Red .. Pink; hues past the last are red again. */
    private static final int[] HUE_ENDS = {15, 45, 70, 170, 200, 260, 290, 345};
    private final float threshold;
    private final int maxResults;
    private boolean closed;

    ImageLabeler(float threshold, int maxResults) {
        this.threshold = threshold;
        this.maxResults = maxResults;
    }

    /** Labels are colour names whose share of the pixels reaches the threshold, largest share first. */
    public Task<List<ImageLabel>> process(InputImage image) {
        if (closed) return new Task<>(null, new IllegalStateException("labeler closed"));
        Bitmap b = image.getBitmapInternal();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int[] counts = new int[NAMES.length];
        for (int c : px) counts[bucket(c)]++;
        List<ImageLabel> labels = new ArrayList<>();
        while (labels.size() < maxResults) {
            int best = 0;
            for (int i = 1; i < counts.length; i++) if (counts[i] > counts[best]) best = i;
            // The threshold applies to a colour's share of pixels, e.g. 0.5 on 10000 pixels needs
            // 5000 in one bucket; ML Kit compares each label's model confidence instead.
            if (counts[best] <= 0 || counts[best] < threshold * px.length) break;
            labels.add(new ImageLabel(NAMES[best]));
            counts[best] = -1;
        }
        return new Task<>(labels, null);
    }

    private static int bucket(int c) {
        int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
        int max = Math.max(r, Math.max(g, b)), d = max - Math.min(r, Math.min(g, b));
        if (max < 51) return 0;
        if (d < 0.15f * max) return max > 204 ? 1 : 2;
        float h = max == r ? 60f * (g - b) / d : max == g ? 120 + 60f * (b - r) / d : 240 + 60f * (r - g) / d;
        if (h < 0) h += 360;
        for (int i = 0; i < HUE_ENDS.length; i++) if (h < HUE_ENDS[i]) return 3 + i;
        return 3;
    }

    public void close() {
        closed = true;
    }
}

// Stands in for CameraX's ImageAnalysis (androidx.camera:camera-core, not served).
package androidx.camera.core;

import android.graphics.Bitmap;

import java.util.concurrent.Executor;

/** Hands frames to the analyzer on its executor; frames arriving before the last ImageProxy is closed are dropped. */
public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private Executor executor;
    private Analyzer analyzer;
    private boolean busy;

    private ImageAnalysis() {
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public synchronized void onFrame(Bitmap frame) {
        // A frame that arrives while the analyzer still holds one is dropped for good here, unlike
        // CameraX's default keep-only-latest strategy, which delivers the newest frame once the
        // last one is closed.
        if (analyzer == null || busy) return;
        busy = true;
        Analyzer a = analyzer;
        executor.execute(() -> a.analyze(new ImageProxy(frame, this::frameClosed)));
    }

    private synchronized void frameClosed() {
        busy = false;
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}

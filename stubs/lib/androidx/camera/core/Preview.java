// Stands in for CameraX's Preview (androidx.camera:camera-core, not served): passes frames to its surface provider.
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {
    /** Receives each frame to show (the stand-in has no Surface). */
    public interface SurfaceProvider {
        /**
         * CameraX's SurfaceProvider instead gets onSurfaceRequested with a SurfaceRequest.
         */
        void onFrame(Bitmap frame);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    @Override
    public void onFrame(Bitmap frame) {
        if (surfaceProvider != null) surfaceProvider.onFrame(frame);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}

// Stands in for CameraX's ImageProxy (androidx.camera:camera-core, not served): one frame as a bitmap.
package androidx.camera.core;

import android.graphics.Bitmap;

/**
 * A class in this stub, unlike CameraX, where ImageProxy is an interface.
 */
public class ImageProxy implements AutoCloseable {
    private final Bitmap bitmap;
    private Runnable onClose;

    ImageProxy(Bitmap bitmap, Runnable onClose) {
        this.bitmap = bitmap;
        this.onClose = onClose;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    @Override
    public void close() {
        if (onClose != null) onClose.run();
        onClose = null;
    }
}

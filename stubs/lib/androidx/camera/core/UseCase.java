// Stands in for CameraX's UseCase (androidx.camera:camera-core, not served).
package androidx.camera.core;

import android.graphics.Bitmap;

public abstract class UseCase {
    /** Called on the main thread with each frame of the bound camera. */
    public abstract void onFrame(Bitmap frame);
}

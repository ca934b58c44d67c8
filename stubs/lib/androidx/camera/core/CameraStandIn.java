// Stand-in setting for CameraX (androidx.camera, not served): the picture file the stand-in camera shows.
package androidx.camera.core;

/** Path of the image file that the stand-in camera hands out as every frame; null gives no frames. */
public final class CameraStandIn {
    public static volatile String imagePath = System.getProperty("camera.standin.image");

    private CameraStandIn() {
    }
}

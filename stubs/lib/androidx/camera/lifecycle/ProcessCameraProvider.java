// Stands in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served): frames come from CameraStandIn.imagePath.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraStandIn;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

/** While a bound lifecycle is started, sends every FRAME_MS the decoded picture file to the bound use cases. */
public final class ProcessCameraProvider {
    private static final long FRAME_MS = 100;
    private static ProcessCameraProvider instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UseCase> bound = new ArrayList<>();
    private final Runnable tick = this::tick;
    private LifecycleOwner owner;
    private String decodedPath;
    private Bitmap decoded;

    private ProcessCameraProvider() {
    }

    public static synchronized ProviderFuture getInstance(Context context) {
        if (instance == null) instance = new ProcessCameraProvider();
        return new ProviderFuture(instance);
    }

    /** Already done: listeners run at once on their executor. */
    public static final class ProviderFuture {
        private final ProcessCameraProvider provider;

        ProviderFuture(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return provider;
        }
    }

    /**
     * In this stub the selector is ignored and nothing is returned, unlike CameraX, which returns
     * a Camera. Binding the same use case again adds it again here, so it gets each frame twice,
     * while CameraX does not bind an already-bound use case a second time.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (this.owner != owner) {
            this.owner = owner;
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && this.owner == source) unbindAll();
            });
        }
        bound.addAll(Arrays.asList(useCases));
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void unbindAll() {
        bound.clear();
        owner = null;
        main.removeCallbacks(tick);
    }

    private void tick() {
        if (owner == null) return;
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            Bitmap frame = frame();
            if (frame != null) for (UseCase u : new ArrayList<>(bound)) u.onFrame(frame);
        }
        main.postDelayed(tick, FRAME_MS);
    }

    private Bitmap frame() {
        String path = CameraStandIn.imagePath;
        if (path == null) return null;
        if (!path.equals(decodedPath) || decoded == null) {
            decoded = BitmapFactory.decodeFile(path);
            decodedPath = path;
        }
        return decoded;
    }
}

/*
 * Binds a preview and a frame analyser to the back camera, tied to this activity's lifecycle.
 * Frames are decoded on one background thread; the first that yields QR text sets found and hands
 * the text to the UI thread, which sets the result and finishes. The executor is created before
 * the camera starts and is shut down in onDestroy.
 */
package com.obtazo.otg.activity.qrcode

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.obtazo.otg.databinding.ActivityScanQrCodeBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Started only once the camera is granted. The first QR text found in the back camera's frames is
 * returned under "extra_qr_code_result"; the caller verifies it. Back returns no result.
 */
class ScanQrCodeActivity : AppCompatActivity() {
    private lateinit var binding: ActivityScanQrCodeBinding
    /**
     * One thread, so frames are analysed one at a time and found is only ever written from that
     * thread.
     */
    private lateinit var analysisExecutor: ExecutorService

    /** Set by the first decoded frame, so later frames do not return a second result. */
    @Volatile
    private var found = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityScanQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }
        binding.btnBack.setOnClickListener { finish() }

        analysisExecutor = Executors.newSingleThreadExecutor()
        startCamera()
    }

    private fun startCamera() {
        // The provider arrives asynchronously; the listener runs on the main executor, where
        // binding use cases must happen.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            // Default analysis keeps only the latest frame, so slow decoding drops frames instead
            // of queueing them.
            val imageAnalysis = ImageAnalysis.Builder().build()
            imageAnalysis.setAnalyzer(analysisExecutor) { image ->
                val text = decode(image)
                // Frames decoded after the first hit, before finish takes effect, skip this branch
                // and return nothing more.
                if (text != null && !found) {
                    found = true
                    runOnUiThread {
                        setResult(RESULT_OK, Intent().putExtra("extra_qr_code_result", text))
                        finish()
                    }
                }
            }
            // Clears earlier bindings on the process-wide provider; bindToLifecycle then stops the
            // camera when this activity is destroyed.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis)
        }, ContextCompat.getMainExecutor(this))
    }

    /** Returns the QR text of the frame, or null when it holds no readable QR code. */
    private fun decode(image: ImageProxy): String? {
        try {
            // ZXing wants one packed ARGB int per pixel, width times height in all, e.g. 640 by
            // 480 needs 307200 ints.
            val bitmap = image.toBitmap()
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            // QRCodeReader throws a ReaderException subclass when no code is found, which the
            // catch turns into null.
            return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            return null
        } finally {
            // Closing on every path is required, or ImageAnalysis stops delivering frames.
            image.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets a running analysis finish but accepts no new tasks.
        analysisExecutor.shutdown()
    }
}

/*
 * Shows a generated image whose file path comes in the "selected_image_path" extra, and shows a
 * toast saying the image has been saved. The back button and system back both return to
 * AIMagicActivity and close this screen. The clear-top and single-top flags reuse an existing
 * instance of that activity and drop the activities above it. Sharing passes the file to a chooser
 * through a FileProvider content URI.
 */
package com.obtazo.otg.activity.aimagic

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obtazo.otg.R
import com.obtazo.otg.utils.ToastUtil
import com.obtazo.otg.viewcontroller.GlideImageView
import java.io.File

class AIResultActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        setContentView(R.layout.activity_airesult)
        // Pads the root by the system bar insets, because edge-to-edge lets content draw under the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val imagePath = intent.getStringExtra("selected_image_path")
        val ivPreview = findViewById<GlideImageView>(R.id.ivPreview)

        // A missing or empty path leaves the preview unset, and the share button then does
        // nothing.
        if (!imagePath.isNullOrEmpty()) {
            ivPreview.setLocalImage(imagePath, 0, false)
        }

        // Back button
        val navigateBackToMagic: () -> Unit = {
            val intent = Intent(this, AIMagicActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }

        findViewById<ImageView>(R.id.btnBack).setOnClickListener { navigateBackToMagic() }

        // This is registered with the activity as lifecycle owner, so the callback is removed when
        // the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBackToMagic()
            }
        })

        findViewById<ImageView>(R.id.btnShare).setOnClickListener {
            if (!imagePath.isNullOrEmpty()) {
                shareImage(imagePath)
            }
        }
        ToastUtil.getInstance().showTopLongToast(R.string.image_has_saved)
    }

    private fun shareImage(imagePath: String) {
        val imageFile = File(imagePath)
        if (!imageFile.exists()) {
            return
        }

        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException for a file outside the provider's shared paths, and sharing
        // then stops silently.
        val imageUri = try {
            FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".provider",
                imageFile
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return
        }

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            // Lets the receiving app read the content URI without a storage permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)))
    }
}

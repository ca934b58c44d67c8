/*
 * Offers two ways out of a denied camera: this app's page in system settings, and the
 * serial-number screen. Only an OK result from that screen is forwarded, with its data Intent
 * untouched, and this screen then closes. Cancelling there leaves the user here, and coming back
 * from settings triggers nothing.
 */
package com.obtazo.otg.activity.qrcode

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obtazo.otg.databinding.ActivityCameraPermissionDenyBinding

/**
 * Shown when the camera may no longer be requested. It offers the app settings page or typing the
 * serial number, whose result is passed on unchanged to this screen's caller.
 */
class CameraPermissionDenyActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCameraPermissionDenyBinding

    /**
     * Registered as a field initialiser, before the activity reaches STARTED, as
     * registerForActivityResult requires.
     */
    private val enterSerialNumberLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK, result.data)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        binding = ActivityCameraPermissionDenyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }

        binding.btnBack.setOnClickListener { finish() }
        binding.btnOpenSettings.setOnClickListener {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI selects this app's own details page rather than the general app
                // list.
                data = Uri.fromParts("package", packageName, null)
            }
            startActivity(intent)
        }
        binding.btnEnterSerialNumber.setOnClickListener {
            enterSerialNumberLauncher.launch(Intent(this, EnterSerialNumberActivity::class.java))
        }
    }
}

/*
 * Shows the splash layout for one second and then opens either the main screen or the privacy
 * screen, depending on whether the privacy terms were agreed. Before waiting, a temporary code
 * verification is cleared once QRCodeVerifier reports it expired. The splash finishes itself after
 * navigating, so back never returns to it.
 */
package com.obtazo.otg.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.activity.qrcode.QRCodeVerifier
import com.obtazo.otg.activity.welcome.PrivacyActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        setContentView(R.layout.activity_splash)

        // Both flags are reset only for a temporary verification; a verification not marked as
        // temporary is left unchanged.
        if(OTGApplication.instance.isVerifiedWithTemp && QRCodeVerifier.isExpired2027()) {
            OTGApplication.instance.isCodeVerified = false
            OTGApplication.instance.isVerifiedWithTemp = false
        }

        // If the activity is destroyed during the delay, lifecycleScope cancels the coroutine and
        // no navigation happens.
        lifecycleScope.launch {
            delay(1000)
            
            if(OTGApplication.instance.isPrivacyAgreed) {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        MainActivity::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this@SplashActivity,
                        PrivacyActivity::class.java
                    )
                )
            }
            // Runs after either branch, removing the splash from the back stack.
            finish()
        }
    }
}

/*
 * Shows the privacy terms with a single agree button. Back closes the screen without storing
 * anything, so the splash shows it again next time.
 */
package com.obtazo.otg.activity.welcome

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R

/**
 * Shown by SplashActivity until the privacy terms are agreed. Agreeing stores the flag, so the
 * splash goes straight to MainActivity afterwards, and starts the welcome pages.
 */
class PrivacyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        setContentView(R.layout.activity_privacy)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        findViewById<View>(R.id.btnAgree).setOnClickListener {
            // Kotlin property syntax calls setPrivacyAgreed, whose apply() updates the in-memory
            // value at once, so the flag reads true before WelcomeActivity starts.
            OTGApplication.instance.isPrivacyAgreed = true
            startActivity(Intent(this, WelcomeActivity::class.java))
            // Back from the welcome pages leaves the app instead of returning here.
            finish()
        }
    }
}

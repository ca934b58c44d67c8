/*
 * Shows a recovery code passed in the intent and, unless opened view-only, holds the user on
 * screen through a ten-second countdown. onCreate reads the extras and wires the back button and
 * the system back callback. It then either hides the countdown views or starts an animator whose
 * final frame enables OK and lifts the back block. isCountdownActive is the flag both exit paths
 * check, and onDestroy cancels the animator.
 */
package com.obtazo.otg.activity.aimagic

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obtazo.otg.R

class RecoveryCodeActivity : AppCompatActivity() {
    private var isViewOnly = false
    /**
     * Starts true so back is blocked from creation; it is cleared only by view-only setup or when
     * the countdown reaches zero.
     */
    private var isCountdownActive = true
    private var countdownAnimator: ObjectAnimator? = null
    private var tvSettingsHint: View? = null

    /**
     * While enabled, this callback consumes system back, and in countdown mode it does nothing,
     * which keeps the user here. Disabling it before finish lets later back presses take the
     * default path.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (isViewOnly) {
                // View-only mode: allow back
                isEnabled = false
                finish()
            } else {
                // Otherwise: block back while countdown is active
                if (!isCountdownActive) {
                    isEnabled = false
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true

        setContentView(R.layout.activity_recovery_code)

        isViewOnly = intent.getBooleanExtra(EXTRA_VIEW_ONLY, false)

        // Register back press callback
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // A missing extra shows an empty code instead of failing.
        val recoveryCode = intent.getStringExtra(EXTRA_RECOVERY_CODE) ?: ""

        val tvRecoveryCode = findViewById<TextView>(R.id.tvRecoveryCode)
        val btnOk = findViewById<AppCompatButton>(R.id.btnOk)
        val progressCountdown = findViewById<ProgressBar>(R.id.progressCountdown)
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        val tvBanner = findViewById<View>(R.id.tvBanner)
        tvSettingsHint = findViewById(R.id.tvSettingsHint)

        tvRecoveryCode.text = recoveryCode

        // Back button behaviour
        btnBack.setOnClickListener {
            if (isViewOnly || !isCountdownActive) {
                finish()
            }
            // Silently ignore tap during countdown
        }

        if (isViewOnly) {
            // View-only mode: hide banner, settings hint, countdown, and button
            tvBanner.visibility = View.GONE
            tvSettingsHint?.visibility = View.GONE
            progressCountdown.visibility = View.GONE
            btnOk.visibility = View.GONE
            isCountdownActive = false
            // With the callback disabled, system back gets default handling straight away.
            onBackPressedCallback.isEnabled = false
        } else {
            // Start disabled with visible countdown
            btnOk.isEnabled = false
            btnOk.setOnClickListener {
                finish()
            }
            startCountdown(progressCountdown, btnOk)
        }
    }

    private fun startCountdown(progressBar: ProgressBar, btnOk: AppCompatButton) {
        progressBar.visibility = View.VISIBLE
        // Animates the bar's progress property linearly from 100 down to 0 over
        // COUNTDOWN_DURATION_MS; for example, after 2.5 seconds the bar shows 75.
        val animator = ObjectAnimator.ofInt(progressBar, "progress", 100, 0).apply {
            duration = COUNTDOWN_DURATION_MS
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Int
                // Unlocking happens on the update whose value is 0, the animator's end value; if
                // the animator is cancelled before then, the screen stays locked.
                if (value == 0) {
                    progressBar.visibility = View.GONE
                    tvSettingsHint?.visibility = View.GONE
                    btnOk.isEnabled = true
                    isCountdownActive = false
                    onBackPressedCallback.isEnabled = false
                }
            }
        }
        animator.start()
        countdownAnimator = animator
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further updates from touching views of the destroyed activity.
        countdownAnimator?.cancel()
        countdownAnimator = null
    }

    companion object {
        private const val COUNTDOWN_DURATION_MS = 10_000L
        const val EXTRA_RECOVERY_CODE = "extra_recovery_code"
        const val EXTRA_VIEW_ONLY = "extra_view_only"
    }
}

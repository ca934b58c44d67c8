/*
 * Reads a typed serial number and returns it as an OK result, or shows a hint and stays open while
 * the field is blank. No check beyond emptiness is done here.
 */
package com.obtazo.otg.activity.qrcode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obtazo.otg.R

/**
 * Typed alternative to scanning. The serial goes back to the caller under the same extra as a
 * scanned code, and the caller verifies it.
 */
class EnterSerialNumberActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        setContentView(R.layout.activity_enter_serial_number)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        val etSerialNumber = findViewById<EditText>(R.id.etSerialNumber)
        val tvHint = findViewById<TextView>(R.id.tvHint)

        // Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<View>(R.id.btnVerify).setOnClickListener {
            // Trimmed, so input of only spaces counts as empty and shows the hint, while " AB12 "
            // is returned as AB12.
            val serial = etSerialNumber.text.toString().trim()
            if (serial.isEmpty()) {
                tvHint.setText(R.string.please_enter_a_serial_number)
                tvHint.visibility = View.VISIBLE
            } else {
                // The key must match the one ScanQrCodeActivity uses, since the caller reads both
                // results the same way.
                setResult(RESULT_OK, Intent().putExtra("extra_qr_code_result", serial))
                finish()
            }
        }
    }
}

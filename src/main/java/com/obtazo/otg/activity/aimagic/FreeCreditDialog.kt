/*
 * Shows a free-credit offer dialog with claim, restore and close actions, each reported through an
 * optional callback. Claim and restore switch the dialog into a loading state: an overlay appears,
 * all three controls are disabled and cancelling is blocked. The dialog never leaves that state by
 * itself, so the caller must call hideLoading or dismiss once its own work finishes.
 */
package com.obtazo.otg.activity.aimagic

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.obtazo.otg.R

class FreeCreditDialog(
    context: Context,
    private val creditCount: Int = 50,
    private val onClaim: (() -> Unit)? = null,
    private val onRestore: (() -> Unit)? = null,
    private val onClose: (() -> Unit)? = null
) : Dialog(context) {

    private var btnClaim: TextView? = null
    private var tvRestore: TextView? = null
    private var btnClose: ImageView? = null
    private var loadingOverlay: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_user_benefit_dialog)
        
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps never close the dialog, but the back key does until showLoading makes it
        // non-cancelable; a back-key cancel does not invoke onClose.
        setCanceledOnTouchOutside(false)
        setCancelable(true)

        val tvCreditCount = findViewById<TextView>(R.id.tv_credit_count)
        btnClaim = findViewById(R.id.btn_claim)
        btnClose = findViewById(R.id.btn_close)
        tvRestore = findViewById(R.id.tv_restore)
        loadingOverlay = findViewById(R.id.loading_overlay)

        tvCreditCount.text = creditCount.toString()

        btnClaim?.setOnClickListener {
            showLoading()
            onClaim?.invoke()
        }

        tvRestore?.setOnClickListener {
            showLoading()
            onRestore?.invoke()
        }

        // Closing is ignored while a claim or restore is in progress
        btnClose?.setOnClickListener {
            // This check backs up the disabled state that showLoading sets on the close button.
            if (loadingOverlay?.visibility != View.VISIBLE) {
                onClose?.invoke()
                dismiss()
            }
        }
    }

    fun showLoading() {
        loadingOverlay?.visibility = View.VISIBLE
        btnClaim?.isEnabled = false
        tvRestore?.isEnabled = false
        btnClose?.isEnabled = false
        // Blocks the back key while loading, so hideLoading or a dismiss from the caller is the
        // only way out.
        setCancelable(false)
    }

    fun hideLoading() {
        loadingOverlay?.visibility = View.GONE
        btnClaim?.isEnabled = true
        tvRestore?.isEnabled = true
        btnClose?.isEnabled = true
        // Restores the enabled controls and back-key cancelling that onCreate set up, so the user
        // can act again.
        setCancelable(true)
    }

    override fun onStart() {
        super.onStart()
        window?.let {
            val lp = it.attributes
            val widthPx = it.context.resources.displayMetrics.widthPixels
            
            // Set in onStart, once the window exists and the content is in place; a 1080 px wide
            // screen gives 1030 px, since the 50 is raw pixels whatever the screen density.
            lp.width = widthPx - 50
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            
            it.attributes = lp
        }
    }
}

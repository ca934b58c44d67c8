/*
 * Shows a dialog with an optional title, message and up to two buttons, set up through the nested
 * Builder, which gathers values and passes them to the private constructor. In onCreate the layout
 * is inflated and each view is shown only when its text is non-empty. Each button click runs its
 * callback with the dialog and then dismisses it. onStart sets the window width from the screen
 * width.
 */
package com.obtazo.otg.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.obtazo.otg.R

/**
 * The constructor is private, so instances come only from Builder, and every setting is fixed once
 * built.
 */
class CommonAlertDialog private constructor(
    context: Context,
    private val title: String?,
    private val content: String?,
    private val topButtonText: String?,
    private val topButtonTextColor: Int?,
    private val bottomButtonText: String?,
    private val bottomButtonTextColor: Int?,
    private val onTopButtonClick: ((CommonAlertDialog) -> Unit)?,
    private val onBottomButtonClick: ((CommonAlertDialog) -> Unit)?
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before content is added, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_common_alert_dialog)

        // Replaces the default dialog window background with a transparent one, so only the
        // layout's own drawing shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val titleTextView = findViewById<TextView>(R.id.tv_dialog_title)
        val contentTextView = findViewById<TextView>(R.id.tv_dialog_content)
        val buttonTop = findViewById<TextView>(R.id.btn_top)
        val buttonBottom = findViewById<TextView>(R.id.btn_bottom)

        // Null and empty strings are treated alike, so setTitle("") hides the title just as
        // leaving it unset does.
        if (!title.isNullOrEmpty()) {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        } else {
            titleTextView.visibility = View.GONE
        }

        if (!content.isNullOrEmpty()) {
            contentTextView.text = content
            contentTextView.visibility = View.VISIBLE
        } else {
            contentTextView.visibility = View.GONE
        }

        if (!topButtonText.isNullOrEmpty()) {
            buttonTop.text = topButtonText
            topButtonTextColor?.let { buttonTop.setTextColor(it) }
            buttonTop.visibility = View.VISIBLE
            // The callback runs before dismiss, so it gets a dialog that is still showing, and the
            // dialog closes even when no callback was given.
            buttonTop.setOnClickListener {
                onTopButtonClick?.invoke(this@CommonAlertDialog)
                dismiss()
            }
        } else {
            buttonTop.visibility = View.GONE
        }

        if (!bottomButtonText.isNullOrEmpty()) {
            buttonBottom.text = bottomButtonText
            bottomButtonTextColor?.let { buttonBottom.setTextColor(it) }
            buttonBottom.visibility = View.VISIBLE
            buttonBottom.setOnClickListener {
                onBottomButtonClick?.invoke(this@CommonAlertDialog)
                dismiss()
            }
        } else {
            buttonBottom.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->
            val params = window.attributes
            val displayMetrics = window.context.resources.displayMetrics
            // For example, a 1080 px wide screen gives 1080 * 0.85 = 918 px, and toInt drops any
            // fraction.
            params.width = (displayMetrics.widthPixels * 0.85).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    /**
     * Each setter returns the builder through apply, so calls can be chained, and any part left
     * unset stays null and its view is hidden.
     */
    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var topButtonText: String? = null
        private var topButtonTextColor: Int? = null
        private var bottomButtonText: String? = null
        private var bottomButtonTextColor: Int? = null
        private var onTopButtonClick: ((CommonAlertDialog) -> Unit)? = null
        private var onBottomButtonClick: ((CommonAlertDialog) -> Unit)? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }

        /**
         * A null textColor keeps the color from the layout, and a null onClick still leaves a
         * button that dismisses the dialog.
         */
        fun setTopButton(
            text: String,
            textColor: Int? = null,
            onClick: ((CommonAlertDialog) -> Unit)? = null
        ) = apply {
            this.topButtonText = text
            this.topButtonTextColor = textColor
            this.onTopButtonClick = onClick
        }

        fun setBottomButton(
            text: String,
            textColor: Int? = null,
            onClick: ((CommonAlertDialog) -> Unit)? = null
        ) = apply {
            this.bottomButtonText = text
            this.bottomButtonTextColor = textColor
            this.onBottomButtonClick = onClick
        }

        fun build(): CommonAlertDialog {
            return CommonAlertDialog(
                context,
                title,
                content,
                topButtonText,
                topButtonTextColor,
                bottomButtonText,
                bottomButtonTextColor,
                onTopButtonClick,
                onBottomButtonClick
            )
        }

        /**
         * Each call builds a new dialog, so calling show twice opens two separate dialogs.
         */
        fun show(): CommonAlertDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}

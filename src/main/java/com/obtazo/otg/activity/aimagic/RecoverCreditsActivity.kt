/*
 * Screen where the user enters a recovery code, which is cleaned and grouped with dashes as it is
 * typed, then submitted to RecoverCreditsViewModel. The view model's observed uiState picks one of
 * four render methods, so the view follows Idle, Validating, Success or Error. Typing after an
 * error asks the view model to go back to Idle, and the restore button is enabled only while Idle
 * with non-blank text. The same action button either submits the code or, once Success is shown,
 * closes the screen.
 */
package com.obtazo.otg.activity.aimagic

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.R
import com.obtazo.otg.databinding.ActivityRecoverCreditsBinding
import kotlinx.coroutines.launch

class RecoverCreditsActivity : AppCompatActivity() {

    companion object {
        /**
         * With 4 groups of 4, input is capped at 16 characters, which becomes 19 once the 3 dashes
         * are added.
         */
        private const val GROUP_COUNT = 4
        private const val GROUP_SIZE = 4
        /**
         * After uppercasing, any character not in this string is dropped, including spaces and
         * typed dashes.
         */
        private const val ALLOWED_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ"
    }

    private val viewModel: RecoverCreditsViewModel by lazy {
        ViewModelProvider(this)[RecoverCreditsViewModel::class.java]
    }

    /**
     * Set while the watcher writes formatted text back, because setText triggers afterTextChanged
     * again and the nested call must return early.
     */
    private var isFormatting = false
    private lateinit var binding: ActivityRecoverCreditsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true

        binding = DataBindingUtil.setContentView(this, R.layout.activity_recover_credits)
        // With edge-to-edge enabled, the root takes the status and navigation bar heights as top
        // and bottom padding so content is not drawn under them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }

        initListeners()
        observeState()
    }

    private fun initListeners() {
        binding.btnBack.setOnClickListener { finish() }

        binding.etRecoveryCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (isFormatting || s == null) return
                val formatted = formatRecoveryCode(s.toString())
                // Text is only rewritten when formatting changed it, and the cursor then goes to
                // the end of the new text.
                if (formatted != s.toString()) {
                    isFormatting = true
                    binding.etRecoveryCode.setText(formatted)
                    binding.etRecoveryCode.setSelection(formatted.length)
                    isFormatting = false
                }
                // Any edit after a failed attempt clears the error. The button refresh comes after
                // it because refreshRestoreButtonEnabled does nothing unless the state is Idle.
                if (viewModel.uiState.value is RecoverUiState.Error) {
                    viewModel.resetToIdle()
                }
                refreshRestoreButtonEnabled()
            }
        })

        binding.btnAction.setOnClickListener {
            // In Success the button reads OK and only closes the screen.
            if (viewModel.uiState.value is RecoverUiState.Success) {
                finish()
                return@setOnClickListener
            }

            val normalizedCode = binding.etRecoveryCode.text.toString().trim().uppercase()
            // A bad format is shown with renderError directly, without changing the view model's
            // state.
            if (!viewModel.isValidFormat(normalizedCode)) {
                renderError(getString(R.string.recover_credits_wrong_code))
                return@setOnClickListener
            }

            // The result is not read here; the uiState observer renders each state the view model
            // sets.
            viewModel.viewModelScope.launch {
                viewModel.loginAndRecover(normalizedCode)
            }
        }
    }

    // Keeps only allowed characters, caps the length and groups them with dashes.
    private fun formatRecoveryCode(raw: String): String {
        // Example: "ab2c-3d45 6789kmnp" uppercases and filters to "AB2C3D456789KMNP" (16
        // characters), which the loop below turns into "AB2C-3D45-6789-KMNP".
        val filtered = raw.uppercase()
            .filter { it in ALLOWED_CHARS }
            .take(GROUP_COUNT * GROUP_SIZE)
        // The capacity of length plus 4 covers the at most 3 dashes.
        return buildString(filtered.length + GROUP_COUNT) {
            filtered.forEachIndexed { index, char ->
                if (index > 0 && index % GROUP_SIZE == 0) append('-')
                append(char)
            }
        }
    }

    private fun observeState() {
        viewModel.uiState.observe(this) { state ->
            when (state) {
                is RecoverUiState.Idle -> renderIdle()
                is RecoverUiState.Validating -> renderValidating()
                is RecoverUiState.Success -> renderSuccess()
                is RecoverUiState.Error -> renderError(getString(R.string.recover_credits_wrong_code))
            }
        }
    }

    private fun refreshRestoreButtonEnabled() {
        // Outside Idle the button styling belongs to the render methods and must not be
        // overwritten here.
        if (viewModel.uiState.value !is RecoverUiState.Idle) return
        // Any non-blank text enables the button, even a partial code; the full format check runs
        // on click.
        val isEnabled = !binding.etRecoveryCode.text.isNullOrBlank()
        binding.btnAction.isEnabled = isEnabled
        binding.btnAction.setBackgroundResource(
            if (isEnabled) R.drawable.rounded_corner_black_background
            else R.drawable.rounded_corner_disable_background
        )
    }

    private fun renderIdle() {
        binding.etRecoveryCode.isEnabled = true
        binding.inputContainer.setBackgroundResource(R.drawable.bg_recovery_input_normal)
        binding.tvStatus.visibility = View.INVISIBLE
        binding.btnAction.text = getString(R.string.recover_credits_action_restore)
        binding.btnAction.setTextColor(Color.WHITE)
        // Idle leaves enabling and the background to the text check instead of forcing them.
        refreshRestoreButtonEnabled()
    }

    private fun renderValidating() {
        // The field and button are disabled during the request, which blocks a second submission.
        binding.etRecoveryCode.isEnabled = false
        binding.inputContainer.setBackgroundResource(R.drawable.bg_recovery_input_disable)
        binding.tvStatus.visibility = View.INVISIBLE
        binding.btnAction.text = getString(R.string.recover_credits_action_validating)
        binding.btnAction.isEnabled = false
        binding.btnAction.setBackgroundResource(R.drawable.rounded_corner_disable_background)
        binding.btnAction.setTextColor(Color.WHITE)
    }

    private fun renderError(message: String) {
        binding.etRecoveryCode.isEnabled = true
        binding.inputContainer.setBackgroundResource(R.drawable.bg_recovery_input_error)
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.text = message
        binding.tvStatus.setTextColor(0xFFFF3B30.toInt())
        binding.btnAction.text = getString(R.string.recover_credits_action_restore)
        binding.btnAction.isEnabled = true
        binding.btnAction.setBackgroundResource(R.drawable.rounded_corner_black_background)
        binding.btnAction.setTextColor(Color.WHITE)
    }

    /**
     * The button switches to OK with a white background and black text, so the next click finishes
     * the activity.
     */
    private fun renderSuccess() {
        binding.etRecoveryCode.isEnabled = false
        binding.inputContainer.setBackgroundResource(R.drawable.bg_recovery_input_normal)
        binding.tvStatus.visibility = View.VISIBLE
        binding.tvStatus.text = getString(R.string.recover_credits_restored)
        binding.tvStatus.setTextColor(0xFF34C759.toInt())
        binding.btnAction.text = getString(R.string.recover_credits_action_ok)
        binding.btnAction.isEnabled = true
        binding.btnAction.setBackgroundResource(R.drawable.rounded_corner_white_background)
        binding.btnAction.setTextColor(Color.BLACK)
    }
}

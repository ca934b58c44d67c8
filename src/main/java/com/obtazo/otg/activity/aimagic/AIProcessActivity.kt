/*
 * Runs the AI image processing screen: it reads an image path from the launching intent, previews
 * it, and drives a bottom panel of fragments from LiveData held in AIProcessViewModel. When the
 * view model sets a mode, that mode's fragment is pushed onto the back stack with a title, confirm
 * button and credit cost, and confirm asks the current fragment to start generating. While
 * processing runs, a non-cancelable dialog mirrors the progress and offers cancel. On a result
 * path the cost is deducted and AIResultActivity opens. Back pops one panel and hides the params,
 * and finishes the activity only when nothing is stacked.
 */
package com.obtazo.otg.activity.aimagic

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.databinding.ActivityAiprocessBinding
import com.obtazo.otg.databinding.DialogAiProcessingBinding
import com.obtazo.otg.net.exception.MuseErrorType
import com.obtazo.otg.utils.CommonAlertDialog

class AIProcessActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAiprocessBinding
    /**
     * Obtained lazily through ViewModelProvider scoped to this activity, so path, mode and
     * progress outlive a configuration change while the views are rebuilt.
     */
    private val viewModel: AIProcessViewModel by lazy { ViewModelProvider(this).get(AIProcessViewModel::class.java) }
    /**
     * Built once on the first showProcessingDialog call and reused afterwards, so dialogBinding
     * stays null until processing has started at least once.
     */
    private var processingDialog: AlertDialog? = null
    private var dialogBinding: DialogAiProcessingBinding? = null

    /**
     * Set only by switchFragment. After recreation it stays null until the mode observer swaps in
     * a fresh panel, and until then confirm does nothing and no credits are deducted.
     */
    private var currentFragment: AbstractAIMagicFragment? = null

    // True until the first mode delivery after the activity is recreated from saved state.
    private var restoringMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = true

        // ★★★ 根据用户设置应用常亮模式 ★★★
        val app = OTGApplication.getInstance()
        if (app.awake) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        binding = ActivityAiprocessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // insets. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The extra may be missing, and the null is then passed unchanged to the view model and
        // the preview.
        val path = intent.getStringExtra("selected_image_path")
        viewModel.selectedImagePath.setValue(path)
        binding.ivPreview.setLocalImage(path, 0, false)
        // System back is routed through the same logic as the toolbar back button, so both first
        // pop a mode panel.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackAction()
                }
            }
        )

        setupListeners()
        // This must be set before the observers are registered so that the first currentMode
        // delivery after recreation sees it.
        restoringMode = savedInstanceState != null
        observeViewModel()

        // 初始加载默认控制面板
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.bottomContainer, BottomNavAIMagicFragment())
                .commit()

            // On a fresh start no mode is chosen yet, so there is no title and nothing to confirm.
            binding.tvTitle.setText("")
            binding.btnConfirm.setVisibility(View.GONE)
        }
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener {
            handleBackAction()
        }

        binding.btnConfirm.setOnClickListener { v: View? ->
            if (currentFragment != null) {
                currentFragment!!.startGenerate()
            }
        }
    }

    /**
     * popBackStack is asynchronous. Posting false triggers the isShowingParams observer, which
     * shows the remaining credits and clears the title. currentMode is left unchanged, which is
     * why restoration checks the back stack instead of the mode.
     */
    private fun handleBackAction() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            viewModel.isShowingParams.postValue(false)
        } else {
            finish()
        }
    }

    private fun observeViewModel() {
        // Maps the error type to a message, and any type other than maintenance or missing credits
        // is treated as a network problem. Null deliveries are skipped, and every non-null error
        // is reported back with onErrorConsumed whether or not a dialog appeared.
        viewModel.errorEvent.observe(this) { errorType: MuseErrorType? ->
            if (errorType != null) {
                val content: String = when (errorType) {
                    MuseErrorType.SERVER_MAINTENANCE -> getString(R.string.service_unavailable_body)
                    MuseErrorType.CREDIT_NOT_ENOUGH -> getString(R.string.not_enought_credits)
                    else -> getString(R.string.please_check_network_connection)
                }

                // An empty string resource skips the dialog but still consumes the error.
                if (content.isNotEmpty()) {
                    CommonAlertDialog.Builder(this)
                        .setTitle(getString(R.string.gallery_tip_title))
                        .setContent(content)
                        .setTopButton(
                            getString(R.string.btn_ok)
                        ) { dialog: CommonAlertDialog -> dialog.dismiss() }
                        .show()
                }

                viewModel.onErrorConsumed()
            }
        }

        // Ignores null or empty paths. The current panel's cost is subtracted from the app-wide
        // credit count before the result screen opens. With no panel set, nothing is deducted.
        viewModel.navigateToResult.observe(this, Observer { resultPath: String? ->
            if (resultPath != null && !resultPath.isEmpty()) {
                if (currentFragment != null) {
                    OTGApplication.getInstance()
                        .reduceRemineCredit(currentFragment!!.getCost())
                }
                val intent = Intent(this, AIResultActivity::class.java)
                intent.putExtra("selected_image_path", resultPath)
                startActivity(intent)
                viewModel.onResultNavigated()
            }
        })

        viewModel.currentMode.observe(this, Observer { mode: AIMode? ->
            if (restoringMode) {
                restoringMode = false
                // The fragment manager has already restored the panels. With none stacked, the user
                // had gone back to the default panel and the kept mode is stale. Otherwise the
                // restored mode panel is swapped below for a fresh one, with the params shown.
                if (supportFragmentManager.backStackEntryCount == 0) return@Observer
                // Removes the restored panel synchronously so the switchFragment call below
                // replaces it instead of stacking a second entry. Example: one restored entry is
                // popped to zero, then the fresh panel brings the count back to one.
                supportFragmentManager.popBackStackImmediate()
                viewModel.isShowingParams.value = true
            }
            // A null mode returns the screen to its default state and tells the params observer to
            // show the credits again.
            if (mode == null) {
                binding.btnConfirm.setVisibility(View.GONE)
                viewModel.isShowingParams.setValue(false)
                binding.tvTitle.text = ""
                binding.layoutCreditTip.setVisibility(View.GONE)
                return@Observer
            }
            // Every non-null mode pushes a new panel through switchFragment, which adds a back
            // stack entry each time.
            binding.llCreditsContainer.setVisibility(View.GONE)
            binding.btnConfirm.setVisibility(View.VISIBLE)
            binding.layoutCreditTip.setVisibility(View.VISIBLE)
            when (mode) {
                AIMode.ENHANCE -> {
                    binding.tvTitle.text = getString(R.string.ai_mode_enhance)
                    switchFragment(EnhanceAIMagicFragment())
                }

                AIMode.RESTORATION -> {
                    binding.tvTitle.text = getString(R.string.ai_mode_restore)
                    switchFragment(RestoreAIMagicFragment())
                }

                AIMode.DENOISE -> {
                    binding.tvTitle.text = getString(R.string.ai_mode_denoise)
                    switchFragment(DenoiseAIMagicFragment())
                }

                AIMode.COMPRESS -> {
                    binding.tvTitle.text = getString(R.string.ai_mode_compress)
                    switchFragment(CompressAIMagicFragment())
                }
            }
        })

        // Toggles confirm and the cost tip together with the params. Each time the params hide,
        // the credit count is re-read from the application, so it reflects any deduction made
        // after a result.
        viewModel.isShowingParams
            .observe(this, Observer { isShowingParams: Boolean ->
                binding.btnConfirm.setVisibility(if (isShowingParams) View.VISIBLE else View.GONE)
                binding.layoutCreditTip.setVisibility(if (isShowingParams) View.VISIBLE else View.GONE)
                if (!isShowingParams) {
                    binding.topBar.findViewById<View>(R.id.llCreditsContainer).setVisibility(View.VISIBLE)
                    val app = OTGApplication.getInstance()
                    val remineCredit = app.remineCredit
                    (binding.topBar.findViewById<View>(R.id.tvRemainingCredits) as TextView).setText(remineCredit.toString())
                    binding.tvTitle.setText("")
                } else {
                    binding.topBar.findViewById<View>(R.id.llCreditsContainer).setVisibility(View.GONE)
                }
            })

        // The dialog is created lazily on the first true value. Later false values only dismiss
        // it.
        viewModel.isProcessing.observe(this, Observer { isProcessing: Boolean ->
            if (isProcessing) {
                showProcessingDialog()
            } else {
                hideProcessingDialog()
            }
        })

        viewModel.processProgress
            .observe(this, Observer { progress: Int? ->
                if (dialogBinding != null) {
                    // Progress arriving before the dialog has ever been built is not drawn here.
                    // showProcessingDialog picks up the latest value when it opens.
                    dialogBinding!!.progressBar.setProgress(progress!!)
                    dialogBinding!!.tvProgress.text = "$progress%"
                }
            })
    }

    /**
     * The transparent window background lets the custom layout draw its own shape. The cancel
     * listener relabels the button as canceling and asks the view model to stop, and processing
     * ends only through isProcessing.
     */
    private fun showProcessingDialog() {
        if (processingDialog == null) {
            dialogBinding = DialogAiProcessingBinding.inflate(layoutInflater)
            processingDialog = AlertDialog.Builder(this)
                .setView(dialogBinding!!.getRoot())
                .setCancelable(false)
                .create()
            if (processingDialog!!.getWindow() != null) {
                processingDialog!!.getWindow()!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            dialogBinding!!.btnCancel
                .setOnClickListener { v: View? ->
                    dialogBinding!!.btnCancel.text = getString(R.string.canceling)
                    viewModel.cancelProcessing()
                }
        }

        // Each show resets the label left as canceling by a previous run and syncs the bar to the
        // current value. For example, progress 40 shows a bar at 40 and the text "40%", and null
        // shows 0 and "0%".
        dialogBinding!!.btnCancel.text = getString(R.string.cancel)
        dialogBinding!!.progressBar
            .setProgress(if (viewModel.processProgress.value != null) viewModel.processProgress.value!! else 0)
        dialogBinding!!.tvProgress.text = (if (viewModel.processProgress.value != null) viewModel
            .processProgress.value
        else 0).toString() + "%"
        processingDialog!!.show()
    }

    /**
     * Only dismisses the dialog, so the same instance and binding are reused the next time it is
     * shown.
     */
    private fun hideProcessingDialog() {
        if (processingDialog != null) {
            processingDialog!!.dismiss()
        }
    }

    /**
     * Replaces the bottom panel and records the change on the back stack, so back returns to the
     * previous panel. The cost label is prefixed with a minus, so a cost of 2 shows "-2".
     */
    private fun switchFragment(fragment: AbstractAIMagicFragment) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.bottomContainer, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
            currentFragment = fragment
            binding.tvCreditCost.text = "-" + fragment.getCost()
        } catch (e: Exception) {
        }
    }
}

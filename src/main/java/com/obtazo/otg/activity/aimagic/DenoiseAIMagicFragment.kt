/*
 * Lets the user set a denoise intensity with a seek bar backed by the shared ViewModel's
 * denoiseLevel, then sends that level with the selected image to AIDenoiseService through
 * startProcess. The bar is seeded from the ViewModel when the view is built, and only user drags
 * write back, so a recreated view keeps the earlier level.
 */
package com.obtazo.otg.activity.aimagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.tasks.enhance.AIDenoiseService
import com.obtazo.otg.databinding.LayoutParamsDenoiseBinding

class DenoiseAIMagicFragment : AbstractAIMagicFragment() {

    private var _binding: LayoutParamsDenoiseBinding? = null
    private val binding get() = _binding!!

    private val viewModel: AIProcessViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutParamsDenoiseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize SeekBar from ViewModel state
        binding.seekBarDenoise.progress = viewModel.denoiseLevel.value ?: 50

        binding.seekBarDenoise.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Skips programmatic progress changes so that only drags update the stored level.
                if (fromUser) {
                    viewModel.denoiseLevel.value = progress
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun getCost(): Int = 1

    override fun startGenerate() {
        val task = AIDenoiseService()
        val params = mutableMapOf<String, Any>()
        params["originalImage"] = ImageMetadata(path = viewModel.selectedImagePath.value!!)
        // Throws if denoiseLevel was never set, for example when the bar was left at its displayed
        // default.
        params["intensity"] = viewModel.denoiseLevel.value!!
        viewModel.startProcess(task, params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

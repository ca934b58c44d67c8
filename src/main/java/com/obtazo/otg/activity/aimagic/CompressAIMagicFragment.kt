/*
 * Shows two compression-strength tabs and keeps the selected one highlighted from the shared
 * ViewModel. On generate, it builds a parameter map for AICompressService and passes it to the
 * ViewModel's startProcess. Taps only write currentCompressMode, and the observer repaints the
 * tabs, so a mode set elsewhere also shows.
 */
package com.obtazo.otg.activity.aimagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.R
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.tasks.enhance.AICompressService
import com.obtazo.otg.databinding.LayoutParamsCompressBinding

class CompressAIMagicFragment : AbstractAIMagicFragment() {

    private var _binding: LayoutParamsCompressBinding? = null
    private val binding get() = _binding!!

    override fun getCost(): Int = 1

    private val viewModel: AIProcessViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LayoutParamsCompressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.tabHigh.setOnClickListener {
            viewModel.currentCompressMode.value = CompressMode.HIGH
        }
        binding.tabLow.setOnClickListener {
            viewModel.currentCompressMode.value = CompressMode.LOW
        }

        // Tied to viewLifecycleOwner so the observer stops before the binding is cleared in
        // onDestroyView.
        viewModel.currentCompressMode.observe(viewLifecycleOwner) { mode ->
            updateTabSelection(mode)
        }
    }

    private fun updateTabSelection(mode: CompressMode?) {
        // Both backgrounds are cleared first so only one tab stays highlighted, and a null mode
        // leaves both plain.
        binding.tabHigh.setBackgroundResource(0)
        binding.tabLow.setBackgroundResource(0)

        when (mode) {
            CompressMode.HIGH -> binding.tabHigh.setBackgroundResource(R.drawable.bg_tab_selected)
            CompressMode.LOW -> binding.tabLow.setBackgroundResource(R.drawable.bg_tab_selected)
            null -> {}
        }
    }

    override fun startGenerate() {
        // A new service instance is created for every run.
        val task = AICompressService()
        val params = mutableMapOf<String, Any>()
        // Requires a selected image path in the ViewModel; a null value throws here.
        params["originalImage"] = ImageMetadata(path = viewModel.selectedImagePath.value!!)
        // Only HIGH maps to "high"; LOW or an unset mode both send "mid".
        params["strategy"] = if (viewModel.currentCompressMode.value == CompressMode.HIGH) "high" else "mid"
        viewModel.startProcess(task, params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

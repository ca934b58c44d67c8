/*
 * Lets the user pick one of four enhancement modes through tab views, then starts an enhance job
 * with the chosen mode. The mode lives in the activity-scoped AIProcessViewModel. Tab clicks write
 * it, an observer repaints the tab highlights from it, and startGenerate reads it together with
 * the selected image path to build the request map handed to startProcess.
 */
package com.obtazo.otg.activity.aimagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.R
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.tasks.enhance.AIEnhanceService
import com.obtazo.otg.databinding.LayoutParamsEnhanceBinding

class EnhanceAIMagicFragment : AbstractAIMagicFragment() {

    /**
     * _binding is non-null only between onCreateView and onDestroyView, and binding throws a
     * NullPointerException if read outside that window.
     */
    private var _binding: LayoutParamsEnhanceBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the chosen mode and image path outlive this fragment's view
     * and are shared with other fragments that use activityViewModels.
     */
    private val viewModel: AIProcessViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutParamsEnhanceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
    }

    private fun setupListeners() {
        binding.tabStandard.setOnClickListener {
            viewModel.currentEnhanceMode.value = EnhanceMode.STANDARD
        }
        binding.tabPhoto.setOnClickListener {
            viewModel.currentEnhanceMode.value = EnhanceMode.PHOTO
        }
        binding.tabAnime.setOnClickListener {
            viewModel.currentEnhanceMode.value = EnhanceMode.ANIME
        }
        binding.tabIris.setOnClickListener {
            viewModel.currentEnhanceMode.value = EnhanceMode.IRIS
        }

        // Tied to viewLifecycleOwner so updates stop at onDestroyView and never reach a cleared
        // binding; a value already set is delivered at once, restoring the highlight when the view
        // is recreated.
        viewModel.currentEnhanceMode.observe(viewLifecycleOwner) { mode ->
            updateTabSelection(mode)
        }
    }

    private fun updateTabSelection(mode: EnhanceMode?) {
        // All four tabs are cleared first, so only the matching tab keeps the selected background,
        // and none does when the mode is null.
        binding.tabStandard.setBackgroundResource(0)
        binding.tabPhoto.setBackgroundResource(0)
        binding.tabAnime.setBackgroundResource(0)
        binding.tabIris.setBackgroundResource(0)

        when (mode) {
            EnhanceMode.STANDARD -> binding.tabStandard.setBackgroundResource(R.drawable.bg_tab_selected)
            EnhanceMode.PHOTO -> binding.tabPhoto.setBackgroundResource(R.drawable.bg_tab_selected)
            EnhanceMode.ANIME -> binding.tabAnime.setBackgroundResource(R.drawable.bg_tab_selected)
            EnhanceMode.IRIS -> binding.tabIris.setBackgroundResource(R.drawable.bg_tab_selected)
            null -> {}
        }
    }

    override fun startGenerate() {
        val service = AIEnhanceService()
        // Both values must already be set before this runs; a null image path or mode throws a
        // NullPointerException here.
        val selectedImagePath = viewModel.selectedImagePath.value!!
        val currentMode = viewModel.currentEnhanceMode.value!!

        // For example, mode ANIME sends enhanceType "ImageUpscaler:Anime" next to the image
        // metadata built from the selected path.
        val param = mutableMapOf(
            "originalImage" to ImageMetadata(path = selectedImagePath),
            "enhanceType" to currentMode.modeName
        )

        viewModel.startProcess(service, param)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment
        // instance itself lives on.
        _binding = null
    }
}

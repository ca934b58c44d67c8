/*
 * Supplies one AI image task for the shared processing flow. It inflates its parameter layout,
 * reports a cost of 1, and on startGenerate hands the activity-scoped AIProcessViewModel an
 * AIScratchService together with the selected image keyed as originalImage.
 */
package com.obtazo.otg.activity.aimagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.aimagic.taskcore.ImageMetadata
import com.obtazo.otg.aimagic.tasks.enhance.AIScratchService
import com.obtazo.otg.databinding.LayoutParamsRestorationBinding

class RestoreAIMagicFragment: AbstractAIMagicFragment() {
    private var _binding : LayoutParamsRestorationBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding:LayoutParamsRestorationBinding
        get() = _binding!!
    private val viewModel: AIProcessViewModel by activityViewModels()
    override fun getCost(): Int {
        return 1
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutParamsRestorationBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun startGenerate() {
        val service = AIScratchService()
        val imageMap = mutableMapOf<String, ImageMetadata>()
        // Requires an image to be selected already; a null selectedImagePath value throws here.
        imageMap["originalImage"] = ImageMetadata(path = viewModel.selectedImagePath.value!!)
        viewModel.startProcess(service, imageMap)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/*
 * Turns taps on four tabs into an AIMode written to the activity-scoped AIProcessViewModel, so
 * whichever screen observes currentMode can switch panels. The binding exists only between
 * onCreateView and onDestroyView, and listeners are attached in onViewCreated once the view
 * exists.
 */
package com.obtazo.otg.activity.aimagic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obtazo.otg.databinding.FragmentBottomNavBinding

class BottomNavAIMagicFragment : AbstractAIMagicFragment() {

    private var _binding: FragmentBottomNavBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so all its fragments share this instance and its currentMode.
     */
    private val viewModel: AIProcessViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBottomNavBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.tabEnhance.setOnClickListener {
            viewModel.currentMode.value = AIMode.ENHANCE
        }
        binding.tabRestoration.setOnClickListener {
            viewModel.currentMode.value = AIMode.RESTORATION
        }
        binding.tabDenoise.setOnClickListener {
            viewModel.currentMode.value = AIMode.DENOISE
        }
        binding.tabCompress.setOnClickListener {
            viewModel.currentMode.value = AIMode.COMPRESS
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

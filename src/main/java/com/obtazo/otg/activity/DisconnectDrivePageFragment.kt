/*
 * Shows a sideways pager of help steps, with a row of dots below it that follows the selected
 * page. The steps list feeds both the adapter's item count and the number of dots, so adding a
 * Triple adds a page and a dot together. The binding exists only between onCreateView and
 * onDestroyView, and the page callback repaints every dot on each selection.
 */
package com.obtazo.otg.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obtazo.otg.R
import com.obtazo.otg.databinding.DisconnectDrivePageViewBinding
import com.obtazo.otg.databinding.HelpStepItemLayoutBinding

/**
 * Drive area of the hub while the product is verified and no drive is attached: help pages on
 * plugging the drive in, with one dot per page.
 */
class DisconnectDrivePageFragment : Fragment() {
    /**
     * Null outside the view lifetime; reading binding then throws, so touch it only from view
     * callbacks.
     */
    private var _binding: DisconnectDrivePageViewBinding? = null
    private val binding get() = _binding!!

    /** Image, title and subtitle of each page. */
    private val steps = listOf(
        Triple(R.mipmap.not_plug_big, R.string.please_plug_in_your_drive_to_get_started, R.string.it_might_to_take_several_seconds_to_connect),
        Triple(R.mipmap.plug_not_correct, R.string.check_your_phone_case, R.string.thick_protective_cases_desc),
        Triple(R.mipmap.clean_port, R.string.clean_your_port, R.string.clean_your_port_desc),
        Triple(R.mipmap.reconnect, R.string.reconnect, R.string.reconnect_desc)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DisconnectDrivePageViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPagerHelp.adapter = HelpStepAdapter()

        // 8dp in pixels: at density 2.0 each dot is 16px square with 8px margins on each side, so
        // neighbouring dots sit 16px apart.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(steps.size) {
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(size / 2, 0, size / 2, 0)
            // Plain Views with no content; their only look is the background the page callback
            // sets.
            binding.indicatorContainer.addView(View(requireContext()), params)
        }
        binding.viewPagerHelp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Walks the container's children rather than steps, so exactly one existing dot
                // gets the active drawable and all others the inactive one.
                for (i in 0 until binding.indicatorContainer.childCount) {
                    binding.indicatorContainer.getChildAt(i).setBackgroundResource(
                        if (i == position) R.drawable.indicator_active else R.drawable.indicator_inactive
                    )
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Declared inner so it can read the fragment's steps list.
     */
    private inner class HelpStepAdapter : RecyclerView.Adapter<HelpStepAdapter.StepViewHolder>() {
        inner class StepViewHolder(val item: HelpStepItemLayoutBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            StepViewHolder(HelpStepItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
            /**
             * Destructures the Triple in declared order: image, then title, then subtitle.
             */
            val (image, title, subtitle) = steps[position]
            holder.item.ivStepImage.setImageResource(image)
            holder.item.tvStepTitle.setText(title)
            holder.item.tvStepSubtitle.setText(subtitle)
        }

        override fun getItemCount() = steps.size
    }
}

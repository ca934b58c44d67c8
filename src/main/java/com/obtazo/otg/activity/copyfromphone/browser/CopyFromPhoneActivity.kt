/*
 * Lets the user pick phone files to copy, on a two-tab pager (AI smart filters and manual
 * selection) that shares one view model. onCreate sets up the pager and the LiveData observers
 * before it calls load(). The loaded, aiFilterUpdated and totalSelectionCount updates then refresh
 * the pages, hide the spinner and switch the title and confirm button. The select-all state is
 * read from CopyPhoneDataCache, not from the view model. onResume repeats the title and select-all
 * refresh so the screen shows the current selection when the user comes back.
 */
package com.obtazo.otg.activity.copyfromphone.browser

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayoutMediator
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity
import com.obtazo.otg.activity.copyfromphone.copy.CopyBackupActivity
import com.obtazo.otg.cache.CopyPhoneDataCache
import com.obtazo.otg.databinding.ActivityCopyFromPhoneBinding

class CopyFromPhoneActivity : BaseOTGActivity() {

    /**
     * The view model is created lazily and scoped to this activity, and the same instance goes to
     * the pager adapter, so both tabs read and change one selection.
     */
    private val copyFromPhoneViewModel by lazy {
        ViewModelProvider(this)[CopyFromPhoneViewModel::class.java]
    }

    private lateinit var binding: ActivityCopyFromPhoneBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        binding = DataBindingUtil.setContentView(this, R.layout.activity_copy_from_phone)

        // Edge-to-edge lets content draw under the system bars, so the root is padded at the top
        // and bottom by the bar sizes while its side padding stays as it was; the insets are
        // returned so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                systemBars.top,
                view.paddingRight,
                systemBars.bottom
            )
            insets
        }

        // Initialize ViewPager2 and TabLayout
        setupViewPagerAndTabs()

        // The spinner stays visible until loaded emits true; a false value leaves it shown.
        binding.waitingProgress.visibility = View.VISIBLE

        copyFromPhoneViewModel.loaded.observe(this) {
            if (it) {
                (binding.viewPager.adapter as? CopyPagerAdapter)?.updateManualData()
                binding.waitingProgress.visibility = View.GONE
            }
        }

        copyFromPhoneViewModel.aiFilterUpdated.observe(this) {
            if (it) {
                (binding.viewPager.adapter as? CopyPagerAdapter)?.updateAIFilterData()
            }
        }

        val llSelectAll = findViewById<LinearLayout>(R.id.llSelectAll)
        val ivSelectAll = findViewById<ImageView>(R.id.ivSelectAll)
        // The selection is toggled first, so the icon redraw and the page refresh both see the new
        // state.
        llSelectAll.setOnClickListener {
            copyFromPhoneViewModel.toggleSelectAll()
            updateSelectAllUI(ivSelectAll)
            (binding.viewPager.adapter as? CopyPagerAdapter)?.updateData()
        }

        // Any change in the count also re-checks the select-all icon, because ticking single files
        // can complete or break an all-selected state.
        copyFromPhoneViewModel.totalSelectionCount.observe(this) {count->
            if (copyFromPhoneViewModel.hasSelected()) {
                binding.tvTitle.text = getString(R.string.files_selected,count)
                binding.btnConfirm.visibility = View.VISIBLE
            } else {
                binding.tvTitle.text = getString(R.string.copy_from_phone)
                binding.btnConfirm.visibility = View.GONE
            }
            updateSelectAllUI(ivSelectAll)
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnConfirm.setOnClickListener {
            startActivity(Intent(this, CopyBackupActivity::class.java))
        }

        copyFromPhoneViewModel.load()
    }

    /**
     * Reads binding, so it must run after setContentView. It opens on the manual selection page,
     * at position 1, with no scroll animation.
     */
    private fun setupViewPagerAndTabs() {
        val adapter = CopyPagerAdapter(this, copyFromPhoneViewModel)
        binding.viewPager.adapter = adapter

        // Only positions 0 and 1 get titles; any other position gets an empty label.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.ai_smart_filters)
                1 -> getString(R.string.manual_selection)
                else -> ""
            }
        }.attach()

        // Set default to Manual Selection (Position 1)
        binding.viewPager.setCurrentItem(1, false)
    }

    private fun updateSelectAllUI(ivSelectAll: ImageView) {
        // Everything counts as selected only when the cache flag is set and no file has been
        // excluded. For example, after Select all and then unticking one file, the flag is true
        // but unselectedFiles has one entry, so the icon shows unchecked and the label reads
        // Select all.
        val isAllSelected = CopyPhoneDataCache.isSelectedAll && CopyPhoneDataCache.unselectedFiles.isEmpty()
        if (isAllSelected) {
            ivSelectAll.setImageResource(R.mipmap.checked)
            binding.tvSelectAll.text = getString(R.string.unselect_all)
        } else {
            ivSelectAll.setImageResource(R.mipmap.uncheck)
            binding.tvSelectAll.text = getString(R.string.select_all)
        }
    }

    override fun onResume() {
        super.onResume()

        // The count is read directly here instead of waiting for the observer, so the title
        // matches the current selection as soon as the screen resumes.
        if (copyFromPhoneViewModel.hasSelected()) {
            binding.tvTitle.text = getString(R.string.files_selected, copyFromPhoneViewModel.getSelectedCount())
            binding.btnConfirm.visibility = View.VISIBLE
        } else {
            binding.tvTitle.text = getString(R.string.copy_from_phone)
            binding.btnConfirm.visibility = View.GONE
        }

        val ivSelectAll = findViewById<ImageView>(R.id.ivSelectAll)
        updateSelectAllUI(ivSelectAll)
        
        // Refresh visible lists when coming back
        (binding.viewPager.adapter as? CopyPagerAdapter)?.updateData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

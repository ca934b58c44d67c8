/*
 * Builds the two-page hub and keeps the second page's content in step with two flows from the
 * shared view model. Each combination of verified and connected maps to one item id. When that id
 * changes, notifying the adapter makes FragmentStateAdapter see that the old id is no longer
 * contained, so it removes that fragment and creates one for the new id. Collection runs only
 * while the activity is started, and combine emits the current pair each time it restarts, so a
 * change made while stopped is applied on return.
 */
package com.obtazo.otg.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.obtazo.otg.R
import com.obtazo.otg.databinding.ActivityMainBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The hub. Page 0 is the phone card, page 1 the drive area, which shows the verify page until the
 * product is verified, then the plug-in help pages while no drive is attached, then the drive card.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding

    // The fragments share this instance through activityViewModels().
    private val mainViewModel: MainViewModel by viewModels()

    /** Item id of the drive page, also telling which fragment fills it. */
    private var drivePage = PAGE_SCAN

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            true

        // Goes through the registered binding mapper; lifecycleOwner lets LiveData or flows bound
        // in the layout refresh the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        // Pads the root top and bottom by the system bar sizes, which edge-to-edge leaves to the
        // app; the layout's left and right padding stay as they are.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, systemBars.bottom)
            insets
        }

        binding.ivSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Seeded from the current values before the adapter is attached, so the first
        // createFragment for page 1 already picks the right fragment instead of replacing it at
        // once.
        drivePage = drivePageOf(mainViewModel.isCodeVerified.value, mainViewModel.isDeviceConnected.value)
        val adapter = HubPagerAdapter()
        binding.viewPager.adapter = adapter
        // The help pages scroll sideways themselves, so pages change through the tabs only.
        binding.viewPager.isUserInputEnabled = false
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(if (position == 0) R.string.tab_my_phone else R.string.tab_connect_drive)
        }.attach()

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(mainViewModel.isCodeVerified, mainViewModel.isDeviceConnected) { verified, connected ->
                    drivePageOf(verified, connected)
                }.collect { page ->
                    if (page != drivePage) {
                        // Assigned before notifying, because getItemId, containsItem and
                        // createFragment all read it during the rebind.
                        drivePage = page
                        // The new item id makes the adapter drop the old fragment.
                        adapter.notifyItemChanged(1)
                    }
                }
            }
        }
    }

    /**
     * Verification is tested first, so an unverified product shows the scan page even with a drive
     * attached: (false, true) gives PAGE_SCAN, (true, false) PAGE_HELP, (true, true)
     * PAGE_CONNECTED.
     */
    private fun drivePageOf(verified: Boolean, connected: Boolean): Long = when {
        !verified -> PAGE_SCAN
        !connected -> PAGE_HELP
        else -> PAGE_CONNECTED
    }

    private inner class HubPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = 2

        /**
         * Ids are not positions: page 0 is always PAGE_PHONE, page 1 whichever drive page is
         * current.
         */
        override fun getItemId(position: Int): Long = if (position == 0) PAGE_PHONE else drivePage

        /**
         * Needed because ids differ from positions; returning false for the old drive id is what
         * lets the adapter drop that fragment's saved state.
         */
        override fun containsItem(itemId: Long) = itemId == PAGE_PHONE || itemId == drivePage

        override fun createFragment(position: Int): Fragment = when {
            position == 0 -> PhoneFragment()
            drivePage == PAGE_SCAN -> ScanDrivePageFragment()
            drivePage == PAGE_HELP -> DisconnectDrivePageFragment()
            else -> ConnectedDeviceFragment()
        }
    }

    /**
     * All four ids must stay distinct, so the phone page keeps its fragment while the drive page
     * changes.
     */
    companion object {
        private const val PAGE_PHONE = 0L
        private const val PAGE_SCAN = 1L
        private const val PAGE_HELP = 2L
        private const val PAGE_CONNECTED = 3L
    }
}

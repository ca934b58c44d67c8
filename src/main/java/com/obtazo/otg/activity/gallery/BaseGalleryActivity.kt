/*
 * Abstract base for a grid picker screen that shows media files from a subclass's
 * BaseGalleryViewModel and either returns one chosen image or just closes. onCreate reads a
 * single-select flag from the launching intent, binds the layout, wires the UI and then either
 * reuses files already held by the view model or asks it to load. The view model's loaded,
 * itemUpdated and selectionCount LiveData drive the spinner, the adapter contents and the title,
 * confirm and refresh controls. Selection lives in the view model and is keyed by file path; the
 * inner adapter reads it on bind and toggles it on tap, so the screen and the grid share one
 * selection set.
 */
package com.obtazo.otg.activity.gallery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.databinding.ActivityGalleryBinding
import com.obtazo.otg.utils.CommonAlertDialog
import com.obtazo.otg.viewcontroller.GlideImageView
import java.io.File

abstract class BaseGalleryActivity : BaseOTGActivity() {
    /**
     * Read and written during onCreate, so a subclass must be able to supply it by then.
     */
    abstract val galleryViewModel: BaseGalleryViewModel
    protected lateinit var binding: ActivityGalleryBinding
    protected lateinit var galleryAdapter: GalleryAdapter
    /**
     * Copied from the intent extra in onCreate and pushed into the view model; when true, confirm
     * returns one image path as the result.
     */
    protected var isSingleImageSelect: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        
        // Falls back to multi-select when the extra is absent.
        isSingleImageSelect = intent.getBooleanExtra("single_image_select", false)
        
        binding = DataBindingUtil.setContentView(this, R.layout.activity_gallery)
        binding.lifecycleOwner = this
        // Set before setVariable and loadData so the view model knows the mode before binding and
        // loading.
        galleryViewModel.isSingleImageSelect = isSingleImageSelect
        // Binding variable id of the layout's view model
        binding.setVariable(2, galleryViewModel)

        
        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars under edge-to-edge; the insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        // setupUI must run before observeData, because the loaded observer calls
        // galleryAdapter.updateData and the lateinit adapter is only created in setupUI.
        setupUI()
        observeData()
        
        // In multi-select, files already held by the view model are reused: marking loaded fills
        // the adapter through the observer, and recomputing the count restores the title.
        // Single-select, or an empty list, goes to a fresh load.
        if (!isSingleImageSelect && galleryViewModel.files.isNotEmpty()) {
            galleryViewModel.loaded.value = true
            galleryViewModel.selectionCount.value = galleryViewModel.getSelectedCount()
        } else {

            galleryViewModel.loadData()
        }
    }

    private fun setupUI() {
        // Back clears the view model's selection before closing, so nothing stays selected.
        binding.btnBack.setOnClickListener {
            galleryViewModel.clearSelected()
            finish()
        }
        // In multi-select this only finishes; in single-select the chosen file is checked first.
        binding.btnConfirm.setOnClickListener {
            if (isSingleImageSelect) {
                val selected = galleryViewModel.cache.selectedFiles
                if (selected.isNotEmpty()) {
                    // Single-select holds at most one key because the tap handler clears before
                    // toggling, so the first key is the chosen path.
                    val filePath = selected.keys.first()
                    val file = File(filePath)
                    
                    // Size check: max 50 MB
                    if (file.exists() && file.length() > 50 * 1024 * 1024) {
                        // The limit is 52,428,800 bytes; the early return keeps the screen open so
                        // another image can be picked.
                        CommonAlertDialog.Builder(this@BaseGalleryActivity)
                            .setTitle(getString(R.string.gallery_tip_title))
                            .setContent(getString(R.string.gallery_file_too_large_msg))
                            .setTopButton(getString(R.string.btn_ok)) { dialog -> dialog.dismiss() }
                            .show()
                        return@setOnClickListener
                    }

                    // Dimension check (pixel count) using BitmapFactory.Options
                    val options = android.graphics.BitmapFactory.Options().apply {
                        // Bounds-only decoding fills outWidth and outHeight without allocating
                        // pixel memory.
                        inJustDecodeBounds = true
                    }
                    android.graphics.BitmapFactory.decodeFile(filePath, options)
                    // Longs avoid Int overflow in the product; for example 5000 x 4000 gives
                    // 20,000,000, which is over the limit and shows the dialog.
                    val pixelCount = options.outWidth.toLong() * options.outHeight.toLong()
                    val MAX_PIXELS = 16769025L // 4095 x 4095 pixels
                    
                    if (pixelCount > MAX_PIXELS) {
                        CommonAlertDialog.Builder(this@BaseGalleryActivity)
                            .setTitle(getString(R.string.gallery_tip_title))
                            .setContent(getString(R.string.gallery_image_too_large_msg))
                            .setTopButton(getString(R.string.btn_ok)) { dialog -> dialog.dismiss() }
                            .show()
                        return@setOnClickListener
                    }

                    // The path goes back to the caller under this extra key with RESULT_OK;
                    // clearing afterwards leaves no selection behind.
                    val resultIntent = Intent().apply {
                        putExtra("selected_image_path", filePath)
                    }
                    setResult(RESULT_OK, resultIntent)
                    galleryViewModel.clearSelected()
                }
            }
            // Also reached when nothing is selected, so the activity then closes without setting a
            // result.
            finish()
        }

        binding.tvRefresh.setOnClickListener {
            // forceRefresh is called ahead of loadData; the loaded observer then refills the grid
            // when loading finishes.
            galleryViewModel.forceRefresh()
            galleryViewModel.loadData()
        }
        
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Starts empty; rows appear only when loaded turns true and updateData swaps in the view
        // model's list.
        galleryAdapter = GalleryAdapter(emptyList(), galleryViewModel)
        binding.recyclerView.adapter = galleryAdapter
    }

    private fun observeData() {
        // Shown up front so the spinner is visible before the first loaded value arrives.
        binding.waitingProgress.visibility = View.VISIBLE
        
        galleryViewModel.loaded.observe(this) { isLoaded ->
            binding.waitingProgress.visibility = if (isLoaded) View.GONE else View.VISIBLE
            // Refresh is disabled and dimmed while loading, so it cannot be tapped until the
            // current load completes.
            binding.tvRefresh.apply {
                isEnabled = isLoaded
                binding.tvRefresh.alpha = if (isLoaded) 1.0f else 0.5f
            }
            if (isLoaded) {
                galleryAdapter.updateData(
                    galleryViewModel.files
                )
            }
        }
        
        galleryViewModel.itemUpdated.observe(this) { index ->
            if (index != null && index >= 0 && index < galleryAdapter.itemCount) {
                galleryAdapter.notifyItemChanged(index)
            }
        }
        
        // Title, confirm and refresh depend only on the mode and the count; single-select never
        // shows a count in the title.
        galleryViewModel.selectionCount.observe(this) { count ->
            if (isSingleImageSelect) {
                binding.tvTitle.text = getString(R.string.gallery)
                binding.btnConfirm.visibility = if (count > 0) View.VISIBLE else View.GONE
                binding.tvRefresh.visibility = View.GONE // Never show refresh in single selection
            } else {
                if (count > 0) {
                    binding.tvTitle.text = getString(R.string.files_selected, count)
                    binding.btnConfirm.visibility = View.VISIBLE
                    binding.tvRefresh.visibility = View.GONE
                } else {
                    binding.tvTitle.text = getString(R.string.gallery)
                    binding.btnConfirm.visibility = View.GONE
                    // Only show refresh if viewModel allows
                    binding.tvRefresh.visibility = if (galleryViewModel.showRefreshButton) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Inner so the holders can read the activity's isSingleImageSelect; the files list is replaced
     * as a whole by updateData.
     */
    inner class GalleryAdapter(
        private var files: List<FileItem>,
        private val viewModel: BaseGalleryViewModel
    ) : RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        inner class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivMedia: GlideImageView = itemView.findViewById(R.id.iv_media)
            val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
            val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)

            init {
                itemView.setOnClickListener {
                    val pos = adapterPosition
                    // NO_POSITION occurs when the holder is no longer bound to an adapter
                    // position, and such taps are ignored.
                    if (pos != RecyclerView.NO_POSITION) {
                        val item = files[pos]
                        if (isSingleImageSelect) {
                            // Single selection: clear others and select only this one
                            viewModel.clearSelected()
                            viewModel.toggleSelection(item.file.path)
                            // The whole grid is redrawn because the previously checked row,
                            // wherever it is, must lose its check mark.
                            notifyDataSetChanged()
                            return@setOnClickListener
                        }

                        viewModel.toggleSelection(item.file.path)


                        // In multi-select only this row's check mark changes, so only this
                        // position is rebound.
                        notifyItemChanged(pos)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_manual_grid_layout, parent, false)
            return GalleryViewHolder(view)
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            val item = files[position]
            
            // The second argument is chosen by type: the picture icon for images and the error
            // icon for anything else, including videos.
            holder.ivMedia.setImageCenterCrop(
                item.file,
                if (item.isImage()) R.mipmap.common_icon_picture else R.mipmap.video_error
            )
            
            // Both branches set visibility because holders are recycled; a reused video row would
            // otherwise keep its duration label.
            if (item.isVideo()) {
                holder.tvDuration.apply {
                    visibility = View.VISIBLE
                    text = item.duration
                }
            } else {
                holder.tvDuration.visibility = View.GONE
            }
            
            // The check mark is set in both states for the same recycling reason, and it is read
            // from the view model on each bind.
            if (viewModel.isSelected(item.file.path)) {
                holder.ivCheck.setImageResource(R.mipmap.checked)
            } else {
                holder.ivCheck.setImageResource(R.mipmap.uncheck)
            }
        }



        override fun getItemCount(): Int = files.size

        fun updateData(newFiles: List<FileItem>) {
            // The new list is used as given and every row is rebound.
            files = newFiles
            notifyDataSetChanged()
        }
    }
}

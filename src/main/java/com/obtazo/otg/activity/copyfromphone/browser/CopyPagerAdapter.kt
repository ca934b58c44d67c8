/*
 * Serves two fixed pages, each a three-column grid RecyclerView. Position 0 shows albums through
 * AlbumAdapter and position 1 shows the flat file list through ManualFileAdapter. Both inner
 * adapters are built on first bind and reused after that. The update methods push fresh ViewModel
 * data into whichever of them exists.
 */
package com.obtazo.otg.activity.copyfromphone.browser

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.activity.copyfromphone.aialbum.AlbumAdapter

class CopyPagerAdapter(
    private val context: Context,
    private val viewModel: CopyFromPhoneViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until its page is first bound, so update calls made before that do nothing for it.
     */
    private var albumAdapter: AlbumAdapter? = null
    private var manualAdapter: ManualFileAdapter? = null

    override fun getItemCount(): Int = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val recyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            layoutManager = GridLayoutManager(context, 3)
            // These padding values are raw pixels.
            setPadding(8, 0, 8, 0)
            clipToPadding = false
        }
        return object : RecyclerView.ViewHolder(recyclerView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rv = holder.itemView as RecyclerView
        // Without this, rebinding a reused holder would stack one more scroll listener on each
        // bind.
        rv.clearOnScrollListeners()

        if (position == 0) {
            if (albumAdapter == null) {
                // Gets a snapshot list of label-to-files pairs, so later album swaps reach it only
                // through updateData.
                albumAdapter = AlbumAdapter(viewModel.albums.toList(), viewModel)
            }
            rv.adapter = albumAdapter
            
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Idle at the bottom, reload the albums to pick up the ones that
                        // background grouping has swapped in since.
                        if (!recyclerView.canScrollVertically(1)) {
                            updateAIFilterData()
                        }
                    }
                }
            })
        } else {
            if (manualAdapter == null) {
                val adapter = ManualFileAdapter(viewModel.files, viewModel)
                // The click toggles the path in the ViewModel and redraws only that cell, whose
                // checkmark is read back from isFileSelected during bind.
                adapter.onItemClicked = { item, pos ->
                    viewModel.toggleFileSelection(item.file.path)
                    adapter.notifyItemChanged(pos)
                }
                manualAdapter = adapter
            }
            rv.adapter = manualAdapter
        }
    }

    fun updateData() {
        // Rebuilds the album snapshot and hands the current file list to the file grid; an adapter
        // not yet created is skipped.
        albumAdapter?.updateData(viewModel.albums.toList())
        manualAdapter?.updateData(viewModel.files)
    }

    fun updateManualData() {
        manualAdapter?.updateData(viewModel.files)
    }
    fun updateAIFilterData() {
        albumAdapter?.updateData(viewModel.albums.toList())
    }
}

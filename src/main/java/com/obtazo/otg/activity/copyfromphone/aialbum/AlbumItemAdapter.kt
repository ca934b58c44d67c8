/*
 * Shows one album's photos and videos in a grid where each cell toggles its own selection. Each
 * cell's state comes from AlbumViewModel.isSelected, and a tap goes through
 * AlbumViewModel.toggleSelection, which writes to the shared CopyPhoneDataCache. The list is fixed
 * when the adapter is built; select-all redraws are triggered from the activity.
 */
package com.obtazo.otg.activity.copyfromphone.aialbum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.viewcontroller.GlideImageView

class AlbumItemAdapter(private val images: List<FileItem>, private val viewModel: AlbumViewModel) : RecyclerView.Adapter<AlbumItemAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMedia = itemView.findViewById<GlideImageView>(R.id.iv_media)
        val ivCheck = itemView.findViewById<ImageView>(R.id.iv_check)
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val item = images[pos]
                    // The toggle may switch the cache between its two selection modes, but every
                    // other file keeps its state, so redrawing only this cell is enough; the title
                    // and count are updated through the selectionCount LiveData.
                    viewModel.toggleSelection(item)
                    notifyItemChanged(pos)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_manual_grid_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = images[position]
        // The fallback drawable depends on the media type: the picture icon for images and the
        // video error icon for anything else.
        holder.ivMedia.setImageCenterCrop(item.file, if (item.isImage()) {
            R.mipmap.common_icon_picture
        } else {
            R.mipmap.video_error
        })
        
        if (item.isVideo()) {
            // Only videos show the duration label; it is hidden again for images because views are
            // recycled.
            holder.tvDuration.visibility = View.VISIBLE
            holder.tvDuration.text = item.duration
        } else {
            holder.tvDuration.visibility = View.GONE
        }

        if (viewModel.isSelected(item)) {
            holder.ivCheck.setImageResource(R.mipmap.checked)
        } else {
            holder.ivCheck.setImageResource(R.mipmap.uncheck)
        }
    }

    override fun getItemCount() = images.size
}

/*
 * Draws each file as a grid cell with a centre-cropped thumbnail, a duration label for videos, and
 * a checkmark. The checkmark's state is asked of the ViewModel on every bind, so a notify on a
 * cell is enough to show a selection change. Clicks go out through onItemClicked with the item and
 * its position, leaving the selection change itself to the caller.
 */
package com.obtazo.otg.activity.copyfromphone.browser

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.R
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.viewcontroller.GlideImageView

class ManualFileAdapter(
    private var files: List<FileItem>,
    private val viewModel: CopyFromPhoneViewModel
) : RecyclerView.Adapter<ManualFileAdapter.FileViewHolder>() {

    /**
     * Left null, clicks on cells are ignored.
     */
    var onItemClicked: ((FileItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manual_grid_layout, parent, false)
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = files[position]

        holder.ivMedia.setImageCenterCrop(
            item.file,
            if (item.isImage()) R.mipmap.common_icon_picture else R.mipmap.video_error
        )

        if (item.isVideo()) {
            holder.tvDuration.visibility = View.VISIBLE
            holder.tvDuration.text = item.duration
        } else {
            holder.tvDuration.visibility = View.GONE
        }

        if (viewModel.isFileSelected(item.file.path)) {
            holder.ivCheck.setImageResource(R.mipmap.checked)
        } else {
            holder.ivCheck.setImageResource(R.mipmap.uncheck)
        }
    }

    override fun getItemCount(): Int = files.size

    fun updateData(newFiles: List<FileItem>) {
        // Swaps the whole list and redraws every cell, with no diffing.
        this.files = newFiles
        notifyDataSetChanged()
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMedia: GlideImageView = itemView.findViewById(R.id.iv_media)
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)

        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than at bind, so it follows moves.
                // NO_POSITION, given while a change is pending or after removal, is skipped.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = files[position]
                    onItemClicked?.invoke(item, position)
                }
            }
        }
    }
}

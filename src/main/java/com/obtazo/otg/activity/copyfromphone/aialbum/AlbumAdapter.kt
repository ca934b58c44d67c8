/*
 * Shows the album grid for copying from the phone: each cell gets a name, a cover from the album's
 * first file and a badge showing how many of its files are selected. Selection is read through
 * CopyFromPhoneViewModel, one file path at a time, each time a cell is bound. Tapping a cell
 * starts AlbumViewActivity for that album, passing its name. updateData swaps in a new album list
 * and redraws every cell.
 */
package com.obtazo.otg.activity.copyfromphone.aialbum

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.activity.copyfromphone.browser.CopyFromPhoneViewModel
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.viewcontroller.GlideImageView

/**
 * Each pair holds an album name and that album's files, and the list's order is the grid's order;
 * it is a var so that updateData can replace it.
 */
class AlbumAdapter(private var albums: List<Pair<String, ArrayList<FileItem>>>, private val viewModel: CopyFromPhoneViewModel) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {

    inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover = itemView.findViewById<GlideImageView>(R.id.iv_album_cover)
        val tvName = itemView.findViewById<TextView>(R.id.tv_album_name)
        val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                // adapterPosition is NO_POSITION while the item is being removed or laid out
                // again, so the click is dropped rather than indexing the list with -1.
                if (pos != RecyclerView.NO_POSITION) {
                    val (name, _) = albums[pos]
                    val intent = Intent(it.context, AlbumViewActivity::class.java).apply {
                        // AlbumViewActivity reads this same key and uses the name to look up the
                        // album's files.
                        putExtra("ALBUM_NAME", name)
                    }
                    it.context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album_grid_layout, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val (name, images) = albums[position]
        holder.tvName.text = name

        if (images.isNotEmpty()) {
            // An empty album gets no cover call, so the cell keeps whatever image the recycled
            // view already shows.
            holder.ivCover.setImageCenterCrop(images[0].file, R.drawable.ic_launcher_background)
        }

        // Calculate selection status
        val selectedCount = images.count { viewModel.isFileSelected(it.file.path) }

        // With 5 files and 2 selected, the last branch shows the partial badge; an empty album has
        // a count of 0 and hits this first branch, so its badge stays hidden.
        if (selectedCount == 0) {
            holder.tvName.visibility = View.VISIBLE
            holder.ivCheck.visibility = View.GONE
        } else if (selectedCount == images.size) {
            holder.tvName.visibility = View.VISIBLE
            holder.ivCheck.visibility = View.VISIBLE
            holder.ivCheck.setImageResource(R.mipmap.checked)
        } else {
            holder.tvName.visibility = View.VISIBLE
            holder.ivCheck.visibility = View.VISIBLE
            holder.ivCheck.setImageResource(R.mipmap.partial)
        }
    }

    override fun getItemCount() = albums.size

    fun updateData(newAlbums: List<Pair<String, ArrayList<FileItem>>>) {
        // Every cell is redrawn, because the new list is not diffed against the old one.
        this.albums = newAlbums
        notifyDataSetChanged()
    }
}

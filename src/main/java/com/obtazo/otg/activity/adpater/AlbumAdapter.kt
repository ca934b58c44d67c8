/*
 * Shows one row per album from a map of album name to files, in the map's sorted key order. Each
 * row shows the name, the file count and the first file as a rounded thumbnail. Tapping a row
 * passes the album name and its file list to onAlbumSelected.
 */
package com.obtazo.otg.activity.adpater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.R
import com.obtazo.otg.browser.FileItem
import com.obtazo.otg.viewcontroller.GlideImageView

import java.util.TreeMap

class AlbumAdapter(private val items: TreeMap<String, ArrayList<FileItem>>, var onAlbumSelected: (String, ArrayList<FileItem>) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The keys are copied once, at construction, so position n maps to the n-th smallest album
     * name. Later changes to items are not reflected here.
     */
    private var keys = items.keys.toList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        return AlbumViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var albumName = keys.get(position)
        // Every album list must hold at least one file, because its first entry supplies the cover
        // image path.
        var photoList = items.get(albumName)!!
        (holder as AlbumViewHolder).bind(albumName, photoList.size.toString(), photoList.get(0).file.path)
        holder.itemView.setOnClickListener {
            onAlbumSelected.invoke(albumName, photoList)
        }
    }

    override fun getItemCount(): Int {
        return keys.size
    }

    private inner class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: GlideImageView = itemView.findViewById(R.id.ivPhoto)
        private val txtName: TextView = itemView.findViewById(R.id.txtAlbumName)
        private val txtSize: TextView = itemView.findViewById(R.id.txtSize)
        fun bind(name: String, size: String, path: String) {
            imageView.setLocalRoundImage(path, R.mipmap.common_icon_picture)
            txtName.text = name
            txtSize.text = size
        }
    }
}

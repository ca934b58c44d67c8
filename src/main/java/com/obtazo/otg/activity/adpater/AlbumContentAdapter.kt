/*
 * Lists every file of one album with one cell per entry in items, in list order. All drawing is
 * left to AlbumContentViewHolder.
 */
package com.obtazo.otg.activity.adpater

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.R
import com.obtazo.otg.browser.FileItem

class AlbumContentAdapter(private val items: ArrayList<FileItem>) : RecyclerView.Adapter<AlbumContentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumContentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_image, parent, false)
        return AlbumContentViewHolder(view)
    }


    /**
     * The position indexes items directly, so items must not shrink unless the adapter is
     * notified.
     */
    override fun onBindViewHolder(holder: AlbumContentViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size
}

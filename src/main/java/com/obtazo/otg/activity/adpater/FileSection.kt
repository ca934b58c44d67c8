/*
 * Represents one date group for the sectioned adapter library. The group is a header row showing
 * date, followed by one ImageViewHolder cell per file in items, with the layouts supplied through
 * sectionParameters.
 */
package com.obtazo.otg.activity.adpater

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.browser.FileItem

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

class FileSection(sectionParameters: SectionParameters, var date: String, var items: List<FileItem>) : Section(sectionParameters) {
    override fun getContentItemsTotal(): Int = items.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder =
        ImageViewHolder(view)


    /**
     * The position counts from the start of this section's items, not the whole list, so it can
     * index items directly.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as ImageViewHolder).bind(items[position])
    }


    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return DateViewHolder(view)
    }


    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        super.onBindHeaderViewHolder(holder)
        (holder as DateViewHolder).bind(date)
    }
}

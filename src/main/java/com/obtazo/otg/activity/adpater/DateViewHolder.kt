/*
 * Holds a section header row and writes the given date string into its tvDate text view.
 */
package com.obtazo.otg.activity.adpater

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obtazo.otg.R

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.tvDate)

    fun bind(dateHeader: String) {
        textView?.text = dateHeader
    }
}

/*
 * Shows loaded backup items in a date tab built from sections and an album tab, plus a separate
 * grid for one album's content. The loaded flag from BrowserViewModel drives setup: once it is
 * true, the sections and the album adapter are built and the date adapter is attached. Tab clicks
 * swap the layout manager and adapter on the same RecyclerView, with isDateSelected tracking the
 * visible tab. Picking an album shows the album layout and sets isAlbumContentView, so the toolbar
 * back button returns to the tabs instead of finishing.
 */
package com.obtazo.otg.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.activity.adpater.AlbumAdapter
import com.obtazo.otg.activity.adpater.AlbumContentAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import org.apache.log4j.Logger

class BrowserActivity : AppCompatActivity() {

    private val log4j: Logger = Logger.getLogger(BrowserActivity::class.java)

    private lateinit var layoutDateTag: View
    private lateinit var layoutAlbumTag: View
    private lateinit var txtDate: TextView
    private lateinit var txtAlbum: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewAlbums: RecyclerView

    private lateinit var layoutWhole: View
    private lateinit var layoutAlbums: View

    lateinit var toolbar: Toolbar

    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var albumContentAdapter: AlbumContentAdapter
    private lateinit var sectionAdapter: SectionedRecyclerViewAdapter
    /**
     * Each grid keeps its own manager: 4 columns for dates and 3 for albums on the main
     * RecyclerView, and 4 for album content on the second one.
     */
    val dateLayoutManager: GridLayoutManager = GridLayoutManager(this, 4)
    val albumLayoutManager: GridLayoutManager = GridLayoutManager(this, 3)
    val albumContentLayoutManager: GridLayoutManager = GridLayoutManager(this, 4)
    /**
     * Starts true because onCreate attaches the date layout manager first.
     */
    var isDateSelected: Boolean = true
    var isAlbumContentView = false

    private val browserViewModel: BrowserViewModel by lazy {
        ViewModelProvider(this)[BrowserViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_browser)

        layoutDateTag = findViewById(R.id.layoutDateTag)
        layoutAlbumTag = findViewById(R.id.layoutAlbumTag)
        txtDate = findViewById(R.id.txtDate)
        txtAlbum = findViewById(R.id.txtAlbum)
        recyclerViewAlbums = findViewById(R.id.recyclerViewAlbums)
        recyclerViewAlbums.layoutManager = albumContentLayoutManager

        layoutWhole = findViewById(R.id.layoutWhole)
        layoutAlbums = findViewById(R.id.layoutAlbums)

        layoutDateTag.setOnClickListener {
            if (isDateSelected) return@setOnClickListener
            layoutDateTag.setBackgroundResource(R.drawable.tag_selected)
            txtDate.setTextColor(Color.parseColor("#FFFFFF"))
            layoutAlbumTag.setBackgroundResource(R.drawable.tag_unselected)
            txtAlbum.setTextColor(Color.parseColor("#FF4040"))

            // The date tab reattaches the 4-column manager whose span lookup keeps headers full
            // width.
            recyclerView.layoutManager = dateLayoutManager
            recyclerView.adapter = sectionAdapter
            isDateSelected = true
        }
        layoutAlbumTag.setOnClickListener {
            // Ignored when the album tab already shows, or before the loaded observer has created
            // albumAdapter.
            if (!isDateSelected || !::albumAdapter.isInitialized) return@setOnClickListener
            layoutDateTag.setBackgroundResource(R.drawable.tag_unselected)
            txtDate.setTextColor(Color.parseColor("#FF4040"))
            layoutAlbumTag.setBackgroundResource(R.drawable.tag_selected)
            txtAlbum.setTextColor(Color.parseColor("#FFFFFF"))

            recyclerView.layoutManager = albumLayoutManager
            recyclerView.adapter = albumAdapter
            isDateSelected = false
        }

        recyclerView = findViewById(R.id.recyclerView)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            // In the album content view, back returns to the tab layout and restores the title;
            // otherwise it closes the screen.
            if (isAlbumContentView) {
                layoutWhole.visibility = View.VISIBLE
                layoutAlbums.visibility = View.GONE
                toolbar.title = getString(R.string.view_backup_items)
                isAlbumContentView = false
            } else finish()
        }

        sectionAdapter = SectionedRecyclerViewAdapter()
        dateLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Section headers take the whole row, items one column.
                return when (sectionAdapter.getItemViewType(position) % 6) {
                    0 -> 4
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = dateLayoutManager
        browserViewModel.getLoaded().observe(this) {
            // Only a true loaded value builds the adapters.
            if (!it) return@observe
            val fileSections = browserViewModel.fileSections
            for (section in fileSections) sectionAdapter.addSection(section)
            // Clicking an album builds a new content adapter for that album's items, swaps the
            // visible layouts and shows the album name as the title.
            albumAdapter = AlbumAdapter(browserViewModel.albums) { name, items ->
                albumContentAdapter = AlbumContentAdapter(items)
                recyclerViewAlbums.adapter = albumContentAdapter
                layoutWhole.visibility = View.GONE
                layoutAlbums.visibility = View.VISIBLE
                toolbar.title = name
                isAlbumContentView = true
            }
            // Attached last, after all sections are added, so the date tab starts populated.
            recyclerView.adapter = sectionAdapter
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches every observer this activity registered on the loaded flag.
        browserViewModel.getLoaded().removeObservers(this)
    }
}

/*
 * Lists one album's media from CopyPhoneDataCache in a three-column grid so files can be picked
 * for copying. The album name comes from the launching intent and is passed to
 * AlbumViewModel.loadData before the grid adapter is built. Taps on cells and on the select-all
 * label both change the shared selection, and a selectionCount observer rewrites the title and the
 * select-all label after each change.
 */
package com.obtazo.otg.activity.copyfromphone.aialbum

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtazo.otg.R
import com.obtazo.otg.activity.BaseOTGActivity

class AlbumViewActivity : BaseOTGActivity() {
    private val albumViewModel by lazy { ViewModelProvider(this)[AlbumViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }

        setContentView(R.layout.activity_album_view)

        // Edge-to-edge drawing puts content under the system bars, so the root is padded by their
        // top and bottom insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            insets
        }

        // With no extra, the name becomes "" and loadData then finds no entry unless the cache has
        // an album under that key, so the grid is empty.
        val albumName = intent.getStringExtra("ALBUM_NAME") ?: ""
        // This must run before the adapter below is built, because the adapter keeps the images
        // list that exists at that moment.
        albumViewModel.loadData(albumName)

        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val btnBack = findViewById<ImageView>(R.id.btnBack)
        val tvSelectAll = findViewById<TextView>(R.id.tvSelectAll)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        tvTitle.text = albumViewModel.albumName

        btnBack.setOnClickListener {
            finish()
        }

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        val adapter = AlbumItemAdapter(albumViewModel.images, albumViewModel)
        recyclerView.adapter = adapter

        tvSelectAll.setOnClickListener {
            albumViewModel.toggleSelectAllInAlbum()
            // Select-all can change every cell in the album, so the whole grid is redrawn rather
            // than one item.
            adapter.notifyDataSetChanged()
        }

        // When the activity starts, LiveData delivers the current value, which is 0 at first, so
        // the title shown is copy_from_phone rather than the album name until something is
        // selected.
        albumViewModel.selectionCount.observe(this) { count ->
            albumViewModel.selectionCount.value?.let {
                if (count > 0) {
                    tvTitle.text = getString(R.string.files_selected, count)
                } else {
                    tvTitle.text = getString(R.string.copy_from_phone)
                }

                // Switch text based on the selection state of this album.
                if (albumViewModel.isAllSelectedInAlbum()) {
                    tvSelectAll.text = getString(R.string.unselect_all)
                } else {
                    tvSelectAll.text = getString(R.string.select_all)
                }
            }
        }
    }
}

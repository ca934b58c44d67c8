/*
 * Drive gallery screen: gives the shared gallery activity a lazily fetched, activity-scoped
 * DriveGalleryViewModel.
 */
package com.obtazo.otg.activity.gallery

import androidx.lifecycle.ViewModelProvider

class DriveGalleryActivity : BaseGalleryActivity() {
    override val galleryViewModel: DriveGalleryViewModel by lazy { ViewModelProvider(this).get(DriveGalleryViewModel::class.java) }
}

/*
 * Phone gallery screen: gives the shared gallery activity a lazily fetched, activity-scoped
 * PhoneGalleryViewModel.
 */
package com.obtazo.otg.activity.gallery

import androidx.lifecycle.ViewModelProvider

class PhoneGalleryActivity : BaseGalleryActivity() {
    override val galleryViewModel: PhoneGalleryViewModel by lazy { ViewModelProvider(this).get(PhoneGalleryViewModel::class.java) }
}

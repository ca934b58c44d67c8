/*
 * Describes one welcome screen page through string, image and video resource ids plus optional
 * button callbacks; videoResId and eventTextResId default to 0.
 */
package com.obtazo.otg.activity.welcome

import com.obtazo.otg.R

data class WelcomePage(
    val imageResId: Int,
    val videoResId: Int = 0,
    val titleResId: Int,
    val descriptionResId: Int,
    val primaryButtonTextResId: Int,
    val eventTextResId: Int = 0,
    val showSecondaryButton: Boolean = true,
    val secondaryButtonTextResId: Int = R.string.welcome_btn_skip,
    val onAllow: ((Int) -> Unit)? = null,
    val onTextEvent: (() -> Unit)? = null

)

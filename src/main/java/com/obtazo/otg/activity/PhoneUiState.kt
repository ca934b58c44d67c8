/*
 * Immutable snapshot of phone storage text and percentages for display, every field defaulting to
 * empty or zero.
 */
package com.obtazo.otg.activity

data class PhoneUiState(
    val phoneName: String = "",
    val phoneUsedSpace: String = "",
    val phoneTotalSpace: String = "",
    val phoneStorageInfo: String = "",
    val phoneUsedSpacePrecent: Float = 0f,
    val phoneAvailableSpacePrecent: Float = 0f
)

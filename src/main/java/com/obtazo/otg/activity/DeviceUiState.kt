/*
 * Holds the text and percentage values shown for one storage device, with empty strings and zero
 * as defaults.
 */
package com.obtazo.otg.activity

data class DeviceUiState(
    val deviceName: String = "",
    val deviceUsedSpace: String = "",
    val deviceTotalSpace: String = "",
    val deviceStorageInfo: String = "",
    val deviceTypeSpaceInfo: String = "",
    val deviceUsedSpacePrecent: Float = 0f,
    val deviceAvailableSpacePrecent: Float = 0f
)

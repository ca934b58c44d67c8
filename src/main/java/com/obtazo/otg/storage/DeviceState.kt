/*
 * Models the OTG device as absent, plugged in with its storage device, or ejected.
 */
package com.obtazo.otg.storage

sealed class DeviceState{
    object NoDevice : DeviceState()
    data class PlugIn(val device : OTGCardStorageDevice) : DeviceState()
    object Ejected : DeviceState()
}

/*
 * Holds the phone and removable-drive storage figures that the main screen shows, and publishes
 * them as state flows. On creation it starts a background login check. It then follows the device
 * manager's plug-in and eject events: each event stores or clears the current device, refreshes
 * the device name and space figures, and sets the connection flag. Phone figures are read once
 * from the data partition at start-up. Device figures are computed in IO coroutines, so the UI
 * state may fill in shortly after the event that caused it.
 */
package com.obtazo.otg.activity

import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtazo.otg.OTGApplication
import com.obtazo.otg.R
import com.obtazo.otg.aimagic.auth.AuthRepository
import com.obtazo.otg.aimagic.auth.AuthServiceImpl
import com.obtazo.otg.storage.DeviceState
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.storage.OTGDeviceManager
import com.obtazo.otg.utils.SpaceFormatUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.apache.log4j.Logger

class MainViewModel : ViewModel() {

    /**
     * The drive currently plugged in, or null when none is plugged in; the name and storage
     * refreshes read it once at launch, so a later change does not affect a refresh already
     * running.
     */
    var deviceInfo: OTGCardStorageDevice? = null
    internal val log4j: Logger = Logger.getLogger(MainViewModel::class.java)
    private var customDeviceName: String? = null

    private val _phoneUiState = MutableStateFlow(
        PhoneUiState()
    )
    val phoneUiState: StateFlow<PhoneUiState> = _phoneUiState.asStateFlow()

    private val _deviceUiState = MutableStateFlow(DeviceUiState())
    val deviceUiState: StateFlow<DeviceUiState> = _deviceUiState.asStateFlow()


    internal val _isDeviceConnected = MutableStateFlow(false)
    val isDeviceConnected: StateFlow<Boolean> = _isDeviceConnected.asStateFlow()

    fun setDeviceConnected(connected: Boolean) {
        _isDeviceConnected.value = connected
    }

    /**
     * Starts from the flag kept by the application, so a verified state carries over into a new
     * view model.
     */
    private val _isCodeVerified = MutableStateFlow(OTGApplication.instance.getCodeVerified())
    val isCodeVerified: StateFlow<Boolean> = _isCodeVerified.asStateFlow()

    /**
     * Writes the application copy before the flow, so observers never see a value that has not
     * been stored yet.
     */
    fun setCodeVerified(verified: Boolean) {
        OTGApplication.instance.setCodeVerified(verified)
        _isCodeVerified.value = verified
    }

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val authRepo = AuthRepository(
                AuthServiceImpl(),
                OTGApplication.instance.applicationContext
            )
            // Runs on IO so a network-bound login does not block the main thread; its outcome is
            // not observed here.
            authRepo.ensureLogin()
        }

        viewModelScope.launch {
            OTGDeviceManager.deviceShareFlow.collect { event ->
                when (event) {
                    is DeviceState.NoDevice -> {}
                    is DeviceState.Ejected -> {
                        log4j.info("DeviceState.Ejected")
                        deviceInfo = null
                        // The flag drops before the refresh, and the refresh resets the name to
                        // empty and the space figures to zero because deviceInfo is now null.
                        _isDeviceConnected.emit(false)

                        updateDeviceInfo()
                    }

                    is DeviceState.PlugIn -> {
                        log4j.info("DeviceState.PlugIn")
                        deviceInfo = event.device
                        // On plug-in the refresh is started before the flag is raised, but it runs
                        // asynchronously, so observers may see connected = true while the old
                        // figures are still shown.
                        updateDeviceInfo()
                        _isDeviceConnected.emit(true)
                    }

                }
            }
        }

        updatePhoneInfo()
    }

    fun updatePhoneInfo() {
        val data: File = Environment.getDataDirectory()
        val stat = StatFs(data.path)
        val total = stat.totalBytes
        val avail = stat.availableBytes
        val used = total - avail
        val manufacturer = Build.MANUFACTURER.orEmpty().trim()
        val model = Build.MODEL.orEmpty().trim()
        // Avoids repeating the brand, e.g. manufacturer "Xiaomi" and model "Xiaomi MI 6" give
        // "Xiaomi MI 6". An empty manufacturer also takes this branch, because every string starts
        // with "".
        val combined = if (model.startsWith(manufacturer, ignoreCase = true)) {
            model  // 型号已包含厂商名
        } else {
            "$manufacturer $model".trim() // 例如 Xiaomi MI 6
        }
        val usedStr = SpaceFormatUtil.toString(used, 2)
        val totalStr = SpaceFormatUtil.toString(total, 2)
        // Fractions in 0..1, guarded against a zero total, e.g. total 64 GB and available 16 GB
        // gives used 0.75 and available 0.25.
        val usedPercent = if (total > 0) used.toFloat() / total else 0f
        val availPercent = if (total > 0) avail.toFloat() / total else 0f
        updatePhoneStorage(combined, usedStr, totalStr, usedPercent, availPercent)
    }

    fun updateDeviceInfo() {
        updateDeviceName()
        updateDeviceStorageInfo()
    }

    private fun updateDeviceName() {
        viewModelScope.launch(Dispatchers.IO) {
            deviceInfo?.let {
                var name = it.descriptionName
                // 名称未缓存时最多重试 3 次，每次间隔 1 秒
                for (index in 1 until 4) {
                    if (it.cachedDescriptionName != null) {
                        _deviceUiState.update { state -> state.copy(
                            deviceName = name
                        ) }
                        break
                    }
                    name = it.descriptionName
                    _deviceUiState.update { state -> state.copy(
                        deviceName = name
                    ) }
                    delay(1000)
                }
            } ?: run {
                _deviceUiState.update { state -> state.copy(
                    deviceName = ""
                ) }
            }
        }
    }

    private fun updateDeviceStorageInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            deviceInfo?.let {
                val capacity = it.capacityBytes
                val occupied = it.occupiedBytes
                val available = it.availableBytes
                // Same zero-capacity guard as the phone figures, so a drive reporting 0 bytes
                // shows 0% instead of dividing by zero.
                val percent = if (capacity > 0) occupied.toFloat() / capacity else 0f
                val availablePercent = if (capacity > 0) available.toFloat() / capacity else 0f
                val occupiedStr = SpaceFormatUtil.toString(occupied, 2)
                val capacityStr = SpaceFormatUtil.toString(capacity, 2)
                _deviceUiState.update { state -> state.copy(
                    deviceUsedSpace = occupiedStr,
                    deviceTotalSpace = capacityStr,
                    deviceStorageInfo = OTGApplication.instance.getString(
                        R.string.storage_space_info, occupiedStr, capacityStr
                    ),
                    deviceTypeSpaceInfo = OTGApplication.instance.getString(R.string.usb_flash_drive) ?: "",
                    deviceUsedSpacePrecent = percent,
                    deviceAvailableSpacePrecent = availablePercent
                ) }
            } ?: run {
                // Placeholder figures shown after an eject or before any device is known.
                _deviceUiState.update { state -> state.copy(
                    deviceUsedSpace = "0 GB",
                    deviceTotalSpace = "0 GB",
                    deviceStorageInfo = OTGApplication.instance.getString(
                        R.string.storage_space_info, "0 GB", "0 GB"
                    ),
                    deviceTypeSpaceInfo = OTGApplication.instance.getString(R.string.usb_flash_drive) ?: "",
                    deviceUsedSpacePrecent = 0f,
                    deviceAvailableSpacePrecent = 0f
                ) }
            }
        }
    }

    /**
     * Replaces the whole phone state from its current value and builds the combined "used / total"
     * text from the storage_space_info resource.
     */
    fun updatePhoneStorage(name: String,
                           usedSpace: String,
                           totalSpace: String,
                           usedSpacePrecent: Float,
                           availableSpacePrecent: Float) {
        _phoneUiState.value = _phoneUiState.value.copy(
            phoneName = name,
            phoneUsedSpace = usedSpace,
            phoneTotalSpace = totalSpace,
            phoneStorageInfo = OTGApplication.instance.getString(
                R.string.storage_space_info, usedSpace, totalSpace
            ),
            phoneUsedSpacePrecent = usedSpacePrecent,
            phoneAvailableSpacePrecent = availableSpacePrecent
        )
    }

    /**
     * Sets every device field at once, including the name, unlike the event-driven path, which
     * updates name and space in separate coroutines.
     */
    fun updateDeviceStorage(name: String,
                            usedSpace: String,
                            totalSpace: String,
                            usedSpacePrecent: Float,
                            availableSpacePrecent: Float) {
        _deviceUiState.value = _deviceUiState.value.copy(
            deviceName = name,
            deviceUsedSpace = usedSpace,
            deviceTotalSpace = totalSpace,
            deviceStorageInfo = OTGApplication.instance.getString(
                R.string.storage_space_info, usedSpace, totalSpace
            ),
            deviceTypeSpaceInfo = OTGApplication.instance.getString(R.string.usb_flash_drive) ?: "",
            deviceUsedSpacePrecent = usedSpacePrecent,
            deviceAvailableSpacePrecent = availableSpacePrecent
        )
    }

    /**
     * With no device the new name is dropped, and the refresh clears the displayed name.
     */
    fun renameDevice(newName: String) {
        deviceInfo?.descriptionName = newName
        updateDeviceName()
    }
}

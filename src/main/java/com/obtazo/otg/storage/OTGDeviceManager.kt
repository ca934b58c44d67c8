/*
 * Tracks USB mass-storage devices, pairs each with a removable Android storage volume, and
 * publishes plug-in and eject events. startListen registers receivers for USB-detach and
 * media-mounted broadcasts and then scans the attached devices. updateDeviceStorage hands each
 * device to discoverDevice, which picks one removable volume and calls addRoot for devices the app
 * has permission to use. addRoot works out a filesystem path and capacity, builds an
 * OTGCardStorageDevice, stores it in mRoots, sets currentRoot and emits PlugIn. detachDevice
 * removes the matching root and emits Ejected, and all background work runs in mScope until close
 * cancels it.
 */
package com.obtazo.otg.storage

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.util.LruCache

import androidx.annotation.Keep

import com.obtazo.otg.OTGApplication

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import me.jahnen.libaums.core.UsbMassStorageDevice
import me.jahnen.libaums.core.fs.UsbFile

import org.apache.log4j.Logger

@SuppressLint("StaticFieldLeak")
object OTGDeviceManager {
    private val log4j: Logger = Logger.getLogger(OTGDeviceManager::class.java)

    private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"

    /**
     * addRoot rejects a path equal to this separator, because that would make the card root the
     * filesystem root.
     */
    private const val DIRECTORY_SEPARATOR = "/"
    private const val ROOT_SEPARATOR = ":"

    /**
     * addRoot sets this to the most recently added root, and manualEject reads it; detachDevice
     * does not reset it, so after a detach it still refers to the removed root.
     */
    var currentRoot: OTGCardStorageDevice? = null

    /**
     * Keyed by the root's absolutePath; a concurrent map because addRoot writes from IO coroutines
     * while detachDevice removes entries from a broadcast receiver.
     */
    private val mRoots = ConcurrentHashMap<String, OTGCardStorageDevice>()
    /**
     * Holds at most 100 entries; in this object it is only ever cleared, with evictAll on detach.
     */
    private val mFileCache = LruCache<String, UsbFile>(100 /*max entries*/)

    /**
     * Replay 1 gives a new collector the latest state at once; the extra buffer slot with
     * DROP_OLDEST means emit never suspends and older unread states are discarded.
     */
    private val _deviceShareFlow = MutableSharedFlow<DeviceState>(
        1, 1,
        BufferOverflow.DROP_OLDEST
    )
    val deviceShareFlow = _deviceShareFlow.asSharedFlow()

    /**
     * SupervisorJob keeps one failed discovery or addRoot coroutine from cancelling the others or
     * the scope itself.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each call registers a new set of receivers, so calling it twice delivers every broadcast
     * twice; it is meant to be called once.
     */
    fun startListen(context: Context) {
        when {
            // The flags overload of registerReceiver exists from O onward; older releases use the
            // overload without flags.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                context.registerReceiver(
                    object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            // TIRAMISU added the typed getParcelableExtra; older releases need the
                            // deprecated untyped form.
                            val usbDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                            }

                            log4j.info("startListen, ACTION_USB_DEVICE_DETACHED, detachDevice")
                            detachDevice(usbDevice)
                        }
                    },
                    IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED),
                    Context.RECEIVER_EXPORTED
                )

            }
            else -> {
                context.registerReceiver(
                    object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            val usbDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                            }
                            log4j.info("Build.VERSION.SDK_INT < Build.VERSION_CODES.O, startListen, ACTION_USB_DEVICE_DETACHED, detachDevice")
                            detachDevice(usbDevice)
                        }
                    },
                    IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED)
                )
            }
        }

        // A mounted intent carries a file: data URI, and a filter without a matching data scheme
        // would never match it.
        val intent = IntentFilter(Intent.ACTION_MEDIA_MOUNTED)
        intent.addDataScheme("file")
        val mediaReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every mount rescans all attached USB devices rather than only the one that was
                // mounted.
                updateDeviceStorage(context)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mediaReceiver, intent, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(mediaReceiver, intent)
        }

        // This initial scan picks up devices that were attached before the receivers existed.
        updateDeviceStorage(context)
    }

    fun updateDeviceStorage(context: Context) {
        val scope = mScope

        // Each device found here starts its own coroutine in discoverDevice, so several devices
        // are processed concurrently.
        scope.launch(Dispatchers.IO) {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            for (usbDevice in usbManager.deviceList.values) {
                discoverDevice(usbDevice, context)
            }
        }
    }

    @Keep
    internal fun discoverDevice(device: UsbDevice?, context: Context) {
        if (device == null) return

        mScope.launch {
            var storageVolume: StorageVolume? = null

            val storageManager = context
                .getSystemService(Context.STORAGE_SERVICE) as StorageManager

            val storageVolumes = storageManager.storageVolumes

            log4j.info("storageVolumes count:" + storageVolumes.size)
            // Example: internal storage plus one SD card gives 2 volumes, so the first removable
            // volume is taken; with 3 volumes only a removable one whose uuid is exactly 9
            // characters long is accepted.
            val hasMultiStorage = storageVolumes.size > 2
            for (vol in storageVolumes) {
                log4j.info("storageVolume info:$vol")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    log4j.info("storageVolume info:" + vol.directory?.getPath())
                }
                // The first accepted volume wins; the loop continues only so the remaining volumes
                // get logged.
                if (storageVolume != null) {
                    continue
                }

                //TODO  support multi SDs
                if (!vol.isRemovable) {
                    continue
                }
                if (hasMultiStorage) {
                    log4j.info("storageVolume info:" + vol.uuid)
                    val lengthOfUUID = vol.uuid?.length

                    if (lengthOfUUID != null && lengthOfUUID != 0){
                        if (lengthOfUUID == 9) {
                            storageVolume = vol
                        }
                    }
                }else{
                    storageVolume = vol
                }

            }

            if (storageVolume == null) {
                log4j.info("discoverDevice() no removable device yet")
            }else{
                log4j.info("discoverDevice() has removable device yet")
            }

            log4j.info("discoverDevice() $device")

            // This shadows the context parameter with the application context for the rest of the
            // coroutine.
            val context =  OTGApplication.instance.applicationContext
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val devices = UsbMassStorageDevice.getMassStorageDevices(context)

            for (d in devices) {
                // The libaums wrapper is matched to the requested device by UsbDevice equality.
                if (device == d.usbDevice) {
                    // Without permission nothing happens and no permission request is made here.
                    if (usbManager.hasPermission(device)) {
                        if (storageVolume != null) {
                            addRoot(d, storageVolume)
                            log4j.info("hasPermission, addRoot: $storageVolume}")
                        }else {
                            log4j.info("hasPermission, but no removable volume, can not addRoot")
                        }

                    }
                }
            }
        }
    }

    @Keep
    internal fun detachDevice(usbDevice: UsbDevice?) {
        if (usbDevice == null) return
        log4j.info("detachDevice() $usbDevice")
        // Only the first root whose volume's device equals the detached device is removed; if none
        // matches, nothing is evicted or emitted.
        mRoots.entries.firstOrNull { it.value.storageVolume.device == usbDevice }?.run {
            val rootId = key
            log4j.info("remove rootId $rootId")
            mRoots.remove(rootId)
            // The whole file cache is dropped, including entries that belong to other roots.
            mFileCache.evictAll()
            notifyRootsChanged(DeviceState.Ejected)
        }
    }

    @Keep
    internal fun addRoot(device: UsbMassStorageDevice, storage: StorageVolume) {
        log4j.info("addRoot() $device")
        try {
            var stats: StatFs? = null
            var path = ""

            //+++ start, sample external storage, JX888888/Android/data/com.obtazo.phone.next.sit/files,
            @Suppress("DEPRECATION") val extsInPhone = OTGApplication.instance.applicationContext.getExternalFilesDirs(null)
            // getExternalFilesDirs returns null entries for unavailable volumes. Entries on
            // primary storage are skipped, and the remaining entries are matched to the volume by
            // a case-insensitive uuid search in their path.
            for (f in extsInPhone){
                if (f == null){
                    continue
                }
                val fp = f.path
                if (fp.contains(Environment.getExternalStorageDirectory().path)){
                    continue
                }
                if (storage.uuid == null){
                    continue
                }
                if (fp.contains(storage.uuid.toString(), true)){
                    // Example: "/storage/1A2B-3C4D/Android/data/x/files" gives
                    // "/storage/1A2B-3C4D"; when several entries match, the last one sets path and
                    // stats.
                    path = getSubStringBeforeLastMark(f.path, "/Android/")
                    try {
                        if (path.isNotEmpty()) stats = StatFs(path)
                    } catch (e: Exception) {
                        log4j.info("error setting up StatFs", e)
                    }
                }
            }
            //--- end, sample external storage

            if (stats == null){
                // Used only when no app-specific directory gave usable stats; path is still set
                // when StatFs throws, so the capacity fallbacks below can pair with it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (storage.directory !=null){
                        try {
                            stats = StatFs(storage.directory!!.path)
                        } catch (e: Exception) {
                            log4j.info("error setting up StatFs", e)
                        }
                        path = storage.directory!!.path
                   }
                }else{
                    // Before R, StorageVolume has no public directory, so its getPath method is
                    // called by reflection; on failure path and stats keep their earlier values.
                    try {
                        val m = Class.forName(storage.javaClass.name).getDeclaredMethod("getPath")
                        m.isAccessible = true
                        val sdcardPath = m.invoke(storage) as String

                        path = sdcardPath
                        stats = StatFs(sdcardPath)
                    } catch (e: Exception) {
                        log4j.info("error setting up device", e)
                    }
                }
            }

            // 容量兜底：StatFs 无法读取时，先用 StorageStatsManager，再回退到 libaums
            var fallbackTotal = 0L
            var fallbackFree = 0L

            if (stats == null) {
                log4j.info("StatFs failed, fallback to StorageStatsManager or libaums")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    try {
                        val ssm = OTGApplication.instance.applicationContext.getSystemService(Context.STORAGE_STATS_SERVICE) as android.app.usage.StorageStatsManager
                        val uuidStr = storage.uuid
                        // A null uuid maps to the default internal volume. A uuid not in the
                        // 8-4-4-4-12 form makes UUID.fromString throw; that is caught and leaves
                        // fallbackTotal at 0, so the libaums step runs.
                        val uuid: UUID = if (uuidStr == null) StorageManager.UUID_DEFAULT else UUID.fromString(uuidStr)
                        fallbackTotal = ssm.getTotalBytes(uuid)
                        fallbackFree = ssm.getFreeBytes(uuid)
                        log4j.info("Capacity via StorageStatsManager: Total=$fallbackTotal, Available=$fallbackFree")
                    } catch (e: Exception) {
                        log4j.info("StorageStatsManager failed", e)
                    }
                }

                // 兜底2：读取 libaums 文件系统的 capacity/freeSpace
                if (fallbackTotal == 0L) {
                    try {
                        // Only the first partition's filesystem is read, and the device is closed
                        // in finally, so UsbPartition receives it closed whenever this branch ran.
                        device.init()
                        val partitions = device.partitions
                        if (partitions.isNotEmpty()) {
                            val fs = partitions[0].fileSystem
                            fallbackTotal = fs.capacity
                            fallbackFree = fs.freeSpace
                            log4j.info("libaums capacity: total=$fallbackTotal, free=$fallbackFree")
                        }
                    } catch (e: Exception) {
                        log4j.info("libaums read capacity failed", e)
                    } finally {
                        try {
                            device.close()
                        } catch (e: Exception) {
                            log4j.info("libaums   device.close() failed", e)
                        }
                    }
                }
            }

            // There are three outcomes: no capacity from any source, an empty or root-only path,
            // or a new root. Only the last one changes state or emits anything.
            if (stats == null && fallbackTotal <= 0L) {
                log4j.info("error setting up device state == null")
            }else if (path.isEmpty() || path == DIRECTORY_SEPARATOR || path == "\\") {
                log4j.info("error setting up device state, path=$path")
            }else {

                // getVolumeMaxFileSize returns 0 when reflection fails, which counts as having no
                // maximum file size.
                val hasMaxFileSize = getVolumeMaxFileSize(storage) > 0L

                val cardDevice = UsbPartition(
                    device.usbDevice,
                    storage,
                    stats,
                    fallbackTotal,
                    fallbackFree,
                    device,
                    hasMaxFileSize
                )
                val cardStorageFile = OTGCardStorageFile(File(path))

                val root = OTGCardStorageDevice(
                    cardStorageFile,
                    OTGApplication.instance.applicationContext,
                    cardDevice
                )

                // A root with the same absolutePath replaces the earlier entry rather than being
                // added alongside it.
                mRoots[root.absolutePath] = root

                currentRoot = root
                log4j.info("notifyRootsChanged() $root, " + " path=" + path)
                notifyRootsChanged(DeviceState.PlugIn(root))
            }
        } catch ( e: IOException) {
            log4j.info("error setting up device", e)
        }
    }

    @Keep
    fun getSubStringBeforeLastMark(str: String, mark: String): String {
        val index = str.lastIndexOf(mark)
        if (index == -1 || index == 0) {
            return ""
        }
        return str.substring(0, index)
    }


    /**
     * The lock covers only the launch; each emit runs in its own IO coroutine, so two quick calls
     * are not guaranteed to emit in call order.
     */
    @Synchronized
    private fun notifyRootsChanged(deviceState: DeviceState) {
        mScope.launch {
            _deviceShareFlow.emit(deviceState)
        }
    }

    /**
     * Once the scope is cancelled, later launches never run, so discovery and notifications stop
     * for good; the broadcast receivers stay registered.
     */
    fun close() {
        mScope.cancel()
    }

    /**
     * Goes through the same removal as a USB-detach broadcast, using the device behind
     * currentRoot's volume.
     */
    fun manualEject(){
        currentRoot?.apply{
            detachDevice(storageVolume.device)
        }
    }


    /**
     * getMaxFileSize is looked up by reflection; any failure, including a missing method, is
     * logged and returns 0.
     */
    fun getVolumeMaxFileSize(storageVolume: StorageVolume): Long {
        try {
            val method = StorageVolume::class.java.getMethod("getMaxFileSize")
            method.isAccessible = true
            return method.invoke(storageVolume) as Long
        } catch (e: Exception) {
            log4j.info("error, getVolumeMaxFileSize", e)
            return 0
        }
    }

}

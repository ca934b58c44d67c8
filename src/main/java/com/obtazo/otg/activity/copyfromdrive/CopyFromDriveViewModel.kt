/*
 * Holds the selection and size state for a copy-from-drive screen, with contacts, gallery and
 * documents each shown through an icon resource id. Contacts and gallery exclude each other:
 * checking one of them unchecks the other, while documents toggles on its own. Per-file gallery
 * choices live in the shared CopyDriveDataCache in one of two modes: select-all with an exclusion
 * map, or manual with an inclusion map. updateSelection turns that cache into the gallery icon,
 * and updateGallerySize adds up the byte size of the included files.
 */
package com.obtazo.otg.activity.copyfromdrive

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obtazo.otg.R
import com.obtazo.otg.cache.CopyDriveDataCache
import com.obtazo.otg.storage.OTGCardStorageDevice
import com.obtazo.otg.utils.SpaceFormatUtil
import org.apache.log4j.Logger

class CopyFromDriveViewModel : ViewModel() {
    private val log4j = Logger.getLogger(CopyFromDriveViewModel::class.java)

    // 联系人选择状态
    private val _contactsState = MutableLiveData(R.mipmap.uncheck)
    /**
     * Each state's value is itself the mipmap id to draw, one of uncheck, partial or checked, not
     * a boolean.
     */
    val contactsState: LiveData<Int> = _contactsState

    // 照片及视频选择状态
    private val _galleryState = MutableLiveData(R.mipmap.uncheck)
    val galleryState: LiveData<Int> = _galleryState

    // 文件选择状态
    private val _documentsState = MutableLiveData(R.mipmap.uncheck)
    val documentsState: LiveData<Int> = _documentsState

    // 设备信息及照片视频大小
    var deviceInfo: OTGCardStorageDevice? = null
    var gallerySize = ObservableField<String>("")
    /**
     * Raw byte total from the last updateGallerySize; gallerySize holds the same total as display
     * text, and that text is empty when the total is zero.
     */
    var gallerySizeLong: Long = 0

    // 进度条相关LiveData
    private val _progressPercentage = MutableLiveData(0)
    val progressPercentage: LiveData<Int> = _progressPercentage

    private val _progressText = MutableLiveData("")
    val progressText: LiveData<String> = _progressText

    private val _isCompleted = MutableLiveData(false)
    val isCompleted: LiveData<Boolean> = _isCompleted

    // 总文件数和完成文件数
    private var totalFiles: Long = 0
    private var copiedFiles: Long = 0

    var isCopy = ObservableBoolean(false)

    // 切换文件选择状态
    fun toggleDocumentsState() {
        // A null value counts as uncheck; partial and uncheck both go to checked, and only checked
        // goes back to uncheck.
        val current = _documentsState.value ?: R.mipmap.uncheck
        val newState = when (current) {
            R.mipmap.partial, R.mipmap.uncheck -> {
                R.mipmap.checked
            }

            else -> R.mipmap.uncheck
        }
        _documentsState.value = newState
    }

    // 切换联系人选择状态
    fun toggleContactsState() {
        val current = _contactsState.value ?: R.mipmap.uncheck
        val newState = when (current) {
            R.mipmap.partial, R.mipmap.uncheck -> {
                R.mipmap.checked
            }

            else -> R.mipmap.uncheck
        }
        _contactsState.value = newState

        // Checking contacts clears the gallery into manual mode with nothing selected, so the
        // gallery size drops to zero; unchecking contacts leaves the gallery untouched.
        if (newState == R.mipmap.checked) {
            // gallery全不选
            _galleryState.value = R.mipmap.uncheck
            CopyDriveDataCache.isSelectedAll = false
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()

            // 更新相册大小
            updateGallerySize()
        }
    }

    // 切换照片及视频选择状态
    fun toggleGalleryState() {
        val current = _galleryState.value ?: R.mipmap.uncheck
        val newState = when (current) {
            // A partial gallery toggles to checked, so any per-file selection becomes all files.
            R.mipmap.partial, R.mipmap.uncheck -> R.mipmap.checked
            else -> R.mipmap.uncheck
        }
        _galleryState.value = newState

        // Both branches drop the earlier per-file choices; checked means select-all with no
        // exclusions, unchecked means manual with nothing selected.
        if (newState == R.mipmap.checked) {
            _contactsState.value = R.mipmap.uncheck

            CopyDriveDataCache.isSelectedAll = true
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()
        } else {
            CopyDriveDataCache.isSelectedAll = false
            CopyDriveDataCache.selectedFiles.clear()
            CopyDriveDataCache.unselectedFiles.clear()
        }

        // 更新相册大小
        updateGallerySize()
    }

    /**
     * 根据当前选择状态更新相册大小显示
     */
    private fun updateGallerySize() {
        var totalSize: Long = 0
        // Both maps are keyed by absolute path. For example, select-all with 10 files and 2 paths
        // in unselectedFiles adds up the lengths of the other 8 files.
        val selectedAll = CopyDriveDataCache.isSelectedAll

        CopyDriveDataCache.files.forEach { file ->
            val filePath = file.file.absolutePath
            val shouldInclude = if (selectedAll) {
                // 全选模式：排除在未选列表中的文件
                !CopyDriveDataCache.unselectedFiles.containsKey(filePath)
            } else {
                // 手动选择模式：包含在选中列表中的文件
                CopyDriveDataCache.selectedFiles.containsKey(filePath)
            }

            if (shouldInclude) {
                totalSize += file.file.length()
            }
        }

        gallerySizeLong = totalSize
        // A nonzero total is formatted to 2 decimals and wrapped as "(~size)"; a zero total shows
        // nothing.
        if (totalSize > 0) {
            gallerySize.set("(~${SpaceFormatUtil.toString(totalSize, 2)})")
        } else {
            gallerySize.set("")
        }
    }

    /**
     * 根据选择缓存更新选中状态
     */
    fun updateSelection() {
        // The branch order matters. In manual mode with 3 files, 3 selected gives checked and 2
        // selected gives partial. Select-all where every file is excluded matches neither
        // select-all branch and falls to uncheck, as does manual mode with nothing selected.
        when {
            // 全选且未单独取消任何项目 -> 全选中
            CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.unselectedFiles.isEmpty() -> {
                _galleryState.value = R.mipmap.checked
            }

            // 全选模式但有单独取消项目 -> 部分选中
            CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.unselectedFiles.isNotEmpty() && CopyDriveDataCache.unselectedFiles.size < CopyDriveDataCache.files.size -> {
                _galleryState.value = R.mipmap.partial
            }

            // 手动选择模式且选择了所有文件 -> 全选中
            !CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.selectedFiles.isNotEmpty() && CopyDriveDataCache.selectedFiles.size == CopyDriveDataCache.files.size -> {
                _galleryState.value = R.mipmap.checked
            }

            // 手动选择模式且部分选择 -> 部分选中
            !CopyDriveDataCache.isSelectedAll && CopyDriveDataCache.selectedFiles.isNotEmpty() -> {
                _galleryState.value = R.mipmap.partial
            }

            // 其他情况 -> 未选中
            else -> {
                _galleryState.value = R.mipmap.uncheck
            }
        }
        // 相册非未选中时 -> 联系人取消选中
        if (_galleryState.value == null || _galleryState.value != R.mipmap.uncheck) {
            _contactsState.value = R.mipmap.uncheck
        }

        // 更新相册大小
        updateGallerySize()
    }
}

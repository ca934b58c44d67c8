/*
 * Holds the file count and byte size for one source or for the total.
 */
package com.obtazo.otg.backupcore.jobrunner

import com.obtazo.otg.backupcore.modle.SourceType

data class CountInfo(
    var sourceType: SourceType = SourceType.Unknown,
    var mTotalFileCount: Long = 0,
    var mTotalFileSize: Long = 0,
)

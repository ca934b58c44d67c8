/*
 * Mutable progress counters that a job fills in and passes inside each BackupState; all start at
 * zero, empty or false.
 */
package com.obtazo.otg

/**
 * Counts are files (or contacts), sizes are bytes; current* is the progress so far.
 */
class StateInfo {
    var totalCount: Long = 0
    var currentCount: Long = 0
    var totalSize: Long = 0
    var currentSize: Long = 0
    var fileName: String = ""
    var hasLargeFile: Boolean = false
}

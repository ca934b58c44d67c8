/*
 * Process-wide holder, created eagerly, for the single current OTGCardStorage. cancelAllOperations
 * raises that storage's interrupt flag, and the context given to setContext is only stored.
 */
package com.obtazo.otg.storage

import android.content.Context

class StorageService private constructor() {
    companion object {
        val instance: StorageService = StorageService()
    }

    var currentStorage: OTGCardStorage
        private set
    private var mContext: Context? = null

    init {
        currentStorage = OTGCardStorage()
    }

    fun setContext(context: Context?) {
        mContext = context
    }

    fun prepareStorages() {

    }

    /**
     * Cancel all ongoing storage operations
     */
    fun cancelAllOperations() {
        currentStorage.setInterrupt(true)
    }
}

/*
 * Hands out the app's one Preferences DataStore, named "default", reached through the application
 * object so every caller shares the same instance.
 */
package com.obtazo.otg.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.obtazo.otg.OTGApplication

/**
 * App-wide Preferences DataStores. The delegate keeps one instance per file for the whole process,
 * as DataStore requires.
 */
object DataStoreFactory {
    /**
     * The delegate caches per file name; a second DataStore opened elsewhere over "default" would
     * clash with this one.
     */
    private val Context.defaultDataStore: DataStore<Preferences> by preferencesDataStore(name = "default")

    fun getDefaultPreferencesDataStore(): DataStore<Preferences> =
        OTGApplication.sInstance.defaultDataStore
}

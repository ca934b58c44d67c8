/*
 * Keeps an on/off flag for each backup source type in a preferences DataStore. Writes run on a
 * background IO scope and are not awaited. Reads block the caller until the first preferences
 * snapshot arrives. A type with no stored flag uses its default.
 */
package com.obtazo.otg.datastore

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.obtazo.otg.backupcore.modle.SourceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

object BackupSourceModel {
    private val dataStore = DataStoreFactory.getDefaultPreferencesDataStore()
    /**
     * SupervisorJob keeps one failed edit from cancelling the scope for later writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setSourceSelected(type: SourceType, isSelected: Boolean) {
        // All and Unknown have no key, so calls with them are ignored.
        if (!isValidType(type)) return

        scope.launch {
            dataStore.edit { preferences ->
                preferences[getPreferenceKey(type)] = isSelected
            }
        }
    }

    /**
     * Only these four types are checked; with nothing stored the result is {Photo, Video, Music}.
     */
    fun getSelectedSources(): Set<SourceType> = runBlocking {
        dataStore.data.map { preferences ->
            listOf(SourceType.Photo, SourceType.Video, SourceType.Music, SourceType.Contact)
                .filter { type -> preferences[getPreferenceKey(type)] ?: getDefaultValue(type) }
                .toSet()
        }.first()
    }


    fun isSourceSelected(type: SourceType): Boolean {
        if (!isValidType(type)) return false

        return runBlocking {
            dataStore.data.map { preferences ->
                preferences[getPreferenceKey(type)] ?: getDefaultValue(type)
            }.first()
        }
    }

    private fun isValidType(type: SourceType): Boolean {
        return type != SourceType.All && type != SourceType.Unknown
    }

    /**
     * The key comes from the lowercased enum name, e.g. Photo gives "source_photo", so renaming a
     * constant loses its stored value.
     */
    private fun getPreferenceKey(type: SourceType) =
        booleanPreferencesKey("source_${type.name.lowercase()}")

    /**
     * Contact falls under else, so it starts unselected.
     */
    private fun getDefaultValue(type: SourceType) = when (type) {
        SourceType.Photo, SourceType.Video, SourceType.Music -> true
        else -> false
    }

}

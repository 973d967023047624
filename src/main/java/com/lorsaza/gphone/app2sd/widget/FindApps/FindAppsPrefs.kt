/*
 * Persists the find-apps widget settings (type, filter, app group id) in a named preference store
 * and hands them out as a Prefs value, either as a flow or as a single snapshot read. Both setters
 * read the current snapshot before editing, so an unchanged value causes no write.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import unnamed.PreferencesStore
import unnamed.PrefsFlowCollector

object FindAppsPrefs : PreferencesStore("widget_find_apps") {
    val appGroupIdKey = longPreferencesKey("app_group_id")
    val typeKey = intPreferencesKey("type")
    val filterKey = stringPreferencesKey("filter")

    /**
     * Defaults here match the per-key fallbacks GetPrefs uses.
     */
    data class Prefs(
        val type: Int = 0,
        val filter: String = "",
        val appGroupId: Long = -1L,
    )

    /** The stored preferences as [Prefs], read through [PrefsFlowCollector]. */
    @Suppress("UNCHECKED_CAST")
    val prefsFlow: Flow<Prefs> = flow { dataFlow.collect(PrefsFlowCollector<Prefs>(this as FlowCollector<Any?>)) }

    suspend fun GetPrefs() : Prefs {
        val prefs: Preferences? = dataFlow.first()
        // Each missing key falls back separately: a store holding only filter "abc" yields
        // Prefs(0, "abc", -1).
        return if (prefs != null) {
            val type = prefs[typeKey] ?: 0
            val filter = prefs[filterKey] ?: ""
            val appGroupId = prefs[appGroupIdKey] ?: -1L
            Prefs(type, filter, appGroupId)
        } else {
            Prefs()
        }
    }

    // Writes only when the stored value differs
    suspend fun SetAppGroupId(appGroupId : Long) {
        val prefs: Preferences? = dataFlow.first()
        // A null snapshot skips the check, so the value is always written.
        if (prefs != null && prefs[appGroupIdKey] == appGroupId) {
            return
        }
        dataStore.edit {
            it[appGroupIdKey] = appGroupId
        }
    }

    // Stores the trimmed filter, only when it differs from the stored one
    suspend fun SetFilter(filter: String) {
        val trimmedFilter = filter.trim()
        val prefs: Preferences? = dataFlow.first()
        // The comparison uses the trimmed text, so with "abc" stored, SetFilter(" abc ") returns
        // without editing.
        if (prefs != null && prefs[filterKey] == trimmedFilter) {
            return
        }
        dataStore.edit {
            it[filterKey] = trimmedFilter
        }
    }
}

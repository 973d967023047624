/*
 * Turns each Preferences value from upstream into a FindAppsPrefs.Prefs and emits it downstream.
 * When a key is missing, the type falls back to 0, the filter to empty and the group id to -1.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import com.lorsaza.gphone.app2sd.widget.FindApps.FindAppsPrefs
import kotlinx.coroutines.flow.FlowCollector

class PrefsFlowCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws ClassCastException if anything other than Preferences arrives.
        val preferences = value as Preferences
        val prefs = FindAppsPrefs.Prefs(
            preferences[FindAppsPrefs.typeKey] ?: 0,
            preferences[FindAppsPrefs.filterKey] ?: "",
            preferences[FindAppsPrefs.appGroupIdKey] ?: -1L
        )
        downstream.emit(prefs)
    }
}

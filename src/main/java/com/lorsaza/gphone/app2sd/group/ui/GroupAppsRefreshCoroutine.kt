package com.lorsaza.gphone.app2sd.group.ui

import androidx.collection.mutableScatterSetOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import unnamed.AppItem

/**
 * Replaces the shown apps with [items] (sorted when not empty), drops selected packages that
 * are no longer listed and scrolls to the package held in [AppQuery.filterText].
 */
internal suspend fun AppQuery.refreshGroupApps(items: List<AppItem>?) {
    // While loading, the progress view shows and the list takes no input.
    val isLoading = appsViewModel.loading.get()
    m_vProgress.isVisible = isLoading
    m_rv.isEnabled = !isLoading

    val sorted = if (items.isNullOrEmpty()) {
        null
    } else {
        sortAppsSuspend(items, false)
    }

    // Cleared and refilled under one lock, so code locking apps never sees a half-filled list.
    synchronized(apps) {
        apps.clear()
        apps.addAll(sorted ?: items.orEmpty())
    }

    val activity = getActivity()

    if (apps.isEmpty()) {
        // Invisible rather than gone, so the list keeps its layout space.
        m_rv.isInvisible = true
        m_tvEmpty.isVisible = true
    } else {
        m_rv.isVisible = true
        m_tvEmpty.isVisible = false
    }

    adapter.notifyDataSetChanged()

    if (selectedPackages.isNotEmpty()) {
        // Selected packages that are no longer in the list
        val stalePackageNames = mutableScatterSetOf<String>()
        stalePackageNames.addAll(selectedPackages)
        for (app in apps) {
            stalePackageNames.remove(app.packageName)
        }
        // The selection refresh and the second rebind happen only when some selected package
        // disappeared.
        if (stalePackageNames.isNotEmpty()) {
            selectedPackages.removeAll(stalePackageNames.asSet())
            refreshSelection()
            adapter.notifyDataSetChanged()
        }
    }

    if (activity is AppQuery.SelectionCountListener) {
        activity.onCountChanged(selectedPackages.size)
    }

    val toFocusPackageName = filterText
    if (toFocusPackageName != null) {
        val pos = apps.indexOfFirst { it.packageName == toFocusPackageName }
        // Cleared even when the package is missing, so each focus request is used once.
        filterText = null
        if (pos >= 0) {
            m_rv.scrollToPosition(pos)
        }
    }
}

/*
 * Initializer for taskHolder's lazy TaskStateCache, built from the app instance.
 */
package com.lorsaza.gphone.app2sd.acs

import unnamed.CoreApp
import unnamed.BaseApplication

internal object TaskFactory : () -> TaskStateCache {
    override fun invoke(): TaskStateCache = TaskStateCache(CoreApp.getInstance())
}

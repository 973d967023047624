package com.lorsaza.gphone.app2sd.acs

import unnamed.AppContext
import unnamed.BaseApplication

/**
 * A function object, so lazy can use it as its initializer.
 */
internal object TaskFactory : () -> TaskStateCache {
    override fun invoke(): TaskStateCache = TaskStateCache(AppContext.getInstance() as BaseApplication)
}

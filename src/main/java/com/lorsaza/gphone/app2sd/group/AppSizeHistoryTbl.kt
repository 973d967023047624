package com.lorsaza.gphone.app2sd.group

/**
 * Table and column names of the app size history, as MyAppsDb creates the table.
 */
object AppSizeHistoryTbl {
    const val TABLE_NAME = "_app_size_his"
    const val updateTime = "upt_time"
    const val type = "type"
    const val pkgId = "pid"
    const val codeSize = "code"
}

/*
 * Room database callback whose onOpen hook is empty, so registering it changes nothing when the
 * database opens.
 */
package com.lorsaza.gphone.app2sd.group;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class NoOpCallback extends RoomDatabase.Callback {
    @Override
    public final void onOpen(SupportSQLiteDatabase fdb) {
    }
}

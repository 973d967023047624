/*
 * Room database implementation over six tables: packages, groups, package-to-group links, a misc
 * record keyed by _id, and device and per-app size histories. createOpenHelper hands Room a
 * delegate that creates or drops the schema, checks the on-disk tables against expected TableInfo
 * descriptions on open, and forwards open events to registered callbacks. Each DAO getter builds
 * its DAO only on first use, under this object's monitor, and keeps it in a volatile field.
 * clearAllTables deletes rows from every table inside one Room transaction before compacting the
 * file.
 */
package com.lorsaza.gphone.app2sd.group;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppPkgGroupDao;
import unnamed.AppPkgsMiscDao;
import unnamed.HistoryDao;
import unnamed.DeviceSizeHistoryDao;
import unnamed.DeviceSizeHistoryDao2;
import unnamed.AppGroupDao;
import unnamed.GroupDaoImpl;
import unnamed.PackageDao;
import unnamed.PkgGroupDao;
import unnamed.PkgMiscDao;

public final class MyAppsDb_Impl extends MyAppsDb {
    public static final int ZERO = 0;
    /**
     * Lazily filled DAO caches; volatile so the unlocked first read in each getter sees a fully
     * built instance stored by another thread.
     */
    public volatile HistoryDao _appSizeHistoryDao;
    public volatile GroupDaoImpl _groupDao;
    public volatile PackageDao _packageDao;
    public volatile PkgGroupDao _pkgGroupDao;
    public volatile PkgMiscDao _pkgsMiscDao;
    public volatile DeviceSizeHistoryDao _deviceSizeHistoryDao;

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO type maps to an empty list, so Room has no type converter to supply to any of
        // them.
        HashMap hashMap = new HashMap();
        hashMap.put(AppPkgDao.class, Collections.emptyList());
        hashMap.put(AppGroupDao.class, Collections.emptyList());
        hashMap.put(AppPkgGroupDao.class, Collections.emptyList());
        hashMap.put(AppPkgsMiscDao.class, Collections.emptyList());
        hashMap.put(DeviceSizeHistoryDao2.class, Collections.emptyList());
        hashMap.put(AppSizeHistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, so moving from an older schema version relies on
        // whatever migrations or fallback the configuration holds.
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 3 is the schema version Room compares with the file's stored version to decide
        // between creating, migrating or just opening.
        RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase fdb) {
                // Schema of `_pkg`. Every column, default and index here must match the expected
                // TableInfo built in onValidateSchema below, or validation on open fails.
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_pkg` (`pkg_name` TEXT NOT NULL, `app_name` TEXT NOT NULL, `ver_code` INTEGER NOT NULL, `ver_name` TEXT NOT NULL, `upt_time` INTEGER NOT NULL, `ins_time` INTEGER NOT NULL DEFAULT 0, `ai_flags` INTEGER NOT NULL, `installed` INTEGER NOT NULL, `pid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Unique index: no two rows may share a pkg_name.
                fdb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index__pkg_pkg_name` ON `_pkg` (`pkg_name`)");
                // gid uses AUTOINCREMENT, so ids of deleted groups are not handed out again.
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_group` (`group_name` TEXT NOT NULL, `user_created` INTEGER NOT NULL, `gid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // The composite key (gid, pid) allows each package in a group at most once;
                // because the key leads with gid, the separate pid index serves lookups by
                // package.
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_pkg_group` (`pid` INTEGER NOT NULL, `gid` INTEGER NOT NULL, PRIMARY KEY(`gid`, `pid`))");
                fdb.execSQL("CREATE INDEX IF NOT EXISTS `index__pkg_group_pid` ON `_pkg_group` (`pid`)");
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_pkgs_misc` (`locale` TEXT NOT NULL, `boot_cnt` INTEGER NOT NULL, `seq_num` INTEGER NOT NULL, `upt_time` INTEGER NOT NULL, `_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // Size columns default to -1; these defaults must match the "-1" values expected
                // during validation.
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_device_size_his` (`upt_time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `total` INTEGER NOT NULL, `used` INTEGER NOT NULL, `code` INTEGER NOT NULL DEFAULT -1, `data` INTEGER NOT NULL DEFAULT -1, `cache` INTEGER NOT NULL DEFAULT -1, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Lets rows of one type be scanned in upt_time order without a full table scan.
                fdb.execSQL("CREATE INDEX IF NOT EXISTS `idx__device_size_his_type_time` ON `_device_size_his` (`type`, `upt_time`)");
                fdb.execSQL("CREATE TABLE IF NOT EXISTS `_app_size_his` (`upt_time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `pid` INTEGER NOT NULL, `ver_code` INTEGER NOT NULL, `ver_name` TEXT NOT NULL, `code` INTEGER NOT NULL DEFAULT -1, `data` INTEGER NOT NULL DEFAULT -1, `cache` INTEGER NOT NULL DEFAULT -1, `ext_code` INTEGER NOT NULL DEFAULT -1, `ext_data` INTEGER NOT NULL DEFAULT -1, `ext_cache` INTEGER NOT NULL DEFAULT -1, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                fdb.execSQL("CREATE INDEX IF NOT EXISTS `idx__app_size_his_type_time_pid` ON `_app_size_his` (`type`, `upt_time`, `pid`)");
                fdb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash; it must equal the first hash passed to
                // RoomOpenHelper, or Room refuses to open the file.
                fdb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fa44c86a46f48d9724c22012ddf7e75d')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase fdb) {
                // Drop order does not matter because no foreign keys are declared between these
                // tables.
                fdb.execSQL("DROP TABLE IF EXISTS `_pkg`");
                fdb.execSQL("DROP TABLE IF EXISTS `_group`");
                fdb.execSQL("DROP TABLE IF EXISTS `_pkg_group`");
                fdb.execSQL("DROP TABLE IF EXISTS `_pkgs_misc`");
                fdb.execSQL("DROP TABLE IF EXISTS `_device_size_his`");
                fdb.execSQL("DROP TABLE IF EXISTS `_app_size_his`");
                // Room calls dropAllTables during a destructive migration, before createAllTables
                // rebuilds the schema; no callback method is invoked here.
                List<? extends RoomDatabase.Callback> callbackList = MyAppsDb_Impl.this.mCallbacks;
                if (callbackList != null) {
                    // null-checks every registered callback
                    for (RoomDatabase.Callback callback : callbackList) {
                        callback.getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase fdb) {
                // Runs when the file is first created, after createAllTables; as in dropAllTables,
                // callbacks are not invoked.
                List<? extends RoomDatabase.Callback> callbackList = MyAppsDb_Impl.this.mCallbacks;
                if (callbackList != null) {
                    // null-checks every registered callback
                    for (RoomDatabase.Callback callback : callbackList) {
                        callback.getClass();
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase fdb) {
                // The open handle is stored before the invalidation tracker is set up and
                // callbacks run, so anything they call through this database sees the live
                // database.
                MyAppsDb_Impl.this.mDatabase = fdb;
                MyAppsDb_Impl.this.internalInitInvalidationTracker(fdb);
                List<? extends RoomDatabase.Callback> callbackList = MyAppsDb_Impl.this.mCallbacks;
                if (callbackList != null) {
                    for (RoomDatabase.Callback callback : callbackList) {
                        // onOpen is the only callback method this delegate invokes on the
                        // registered callbacks.
                        callback.onOpen(fdb);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase fdb) {
                // Clears FTS sync triggers before any migration alters tables; the schema here
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(fdb);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase fdb) {
                HashMap hashMap = new HashMap(9);
                // Column arguments: name, SQL type, not-null, position in the primary key (0 means
                // not part of it), default value text, and how the column was defined; each must
                // match what SQLite reports for the created table.
                hashMap.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", true, 0, null, 1));
                hashMap.put("app_name", new TableInfo.Column("app_name", "TEXT", true, 0, null, 1));
                hashMap.put("ver_code", new TableInfo.Column("ver_code", "INTEGER", true, 0, null, 1));
                hashMap.put("ver_name", new TableInfo.Column("ver_name", "TEXT", true, 0, null, 1));
                hashMap.put("upt_time", new TableInfo.Column("upt_time", "INTEGER", true, 0, null, 1));
                // The default is compared as the text "0", matching DEFAULT 0 in the CREATE
                // statement; changing either side alone fails validation.
                hashMap.put("ins_time", new TableInfo.Column("ins_time", "INTEGER", true, 0, "0", 1));
                hashMap.put("ai_flags", new TableInfo.Column("ai_flags", "INTEGER", true, 0, null, 1));
                hashMap.put("installed", new TableInfo.Column("installed", "INTEGER", true, 0, null, 1));
                hashMap.put("pid", new TableInfo.Column("pid", "INTEGER", true, 1, null, 1));
                // Empty foreign-key set; the following set holds the expected indices.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // true marks the index unique, matching CREATE UNIQUE INDEX.
                hashSet2.add(new TableInfo.Index("index__pkg_pkg_name", true, Arrays.asList("pkg_name"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("_pkg", hashMap, hashSet, hashSet2);
                // Reads the actual columns, foreign keys and indices from the open file for
                // comparison.
                TableInfo foundInfo = TableInfo.read(fdb, "_pkg");
                // The first mismatching table returns at once with the expected and found
                // descriptions, so later tables are not checked.
                if (!tableInfo.equals(foundInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "_pkg(com.lorsaza.gphone.app2sd.group.AppPkg).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
                }
                HashMap hashMap2 = new HashMap(3);
                hashMap2.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, 1));
                hashMap2.put("user_created", new TableInfo.Column("user_created", "INTEGER", true, 0, null, 1));
                hashMap2.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(0);
                TableInfo tableInfo2 = new TableInfo("_group", hashMap2, hashSet3, hashSet4);
                TableInfo foundInfo2 = TableInfo.read(fdb, "_group");
                if (!tableInfo2.equals(foundInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "_group(com.lorsaza.gphone.app2sd.group.AppGroup).\n Expected:\n" + tableInfo2 + "\n Found:\n" + foundInfo2);
                }
                HashMap hashMap3 = new HashMap(2);
                // Key positions follow PRIMARY KEY(`gid`, `pid`): gid is 1 and pid is 2; swapping
                // them would no longer match the table.
                hashMap3.put("pid", new TableInfo.Column("pid", "INTEGER", true, 2, null, 1));
                hashMap3.put("gid", new TableInfo.Column("gid", "INTEGER", true, 1, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(1);
                // false marks a non-unique index, matching the plain CREATE INDEX.
                hashSet6.add(new TableInfo.Index("index__pkg_group_pid", false, Arrays.asList("pid"), Arrays.asList("ASC")));
                TableInfo tableInfo3 = new TableInfo("_pkg_group", hashMap3, hashSet5, hashSet6);
                TableInfo foundInfo3 = TableInfo.read(fdb, "_pkg_group");
                if (!tableInfo3.equals(foundInfo3)) {
                    return new RoomOpenHelper.ValidationResult(false, "_pkg_group(com.lorsaza.gphone.app2sd.group.AppPkgGroup).\n Expected:\n" + tableInfo3 + "\n Found:\n" + foundInfo3);
                }
                HashMap hashMap4 = new HashMap(5);
                hashMap4.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, 1));
                hashMap4.put("boot_cnt", new TableInfo.Column("boot_cnt", "INTEGER", true, 0, null, 1));
                hashMap4.put("seq_num", new TableInfo.Column("seq_num", "INTEGER", true, 0, null, 1));
                hashMap4.put("upt_time", new TableInfo.Column("upt_time", "INTEGER", true, 0, null, 1));
                hashMap4.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(0);
                TableInfo tableInfo4 = new TableInfo("_pkgs_misc", hashMap4, hashSet7, hashSet8);
                TableInfo foundInfo4 = TableInfo.read(fdb, "_pkgs_misc");
                if (!tableInfo4.equals(foundInfo4)) {
                    return new RoomOpenHelper.ValidationResult(false, "_pkgs_misc(com.lorsaza.gphone.app2sd.group.AppPkgsMisc).\n Expected:\n" + tableInfo4 + "\n Found:\n" + foundInfo4);
                }
                HashMap hashMap5 = new HashMap(8);
                hashMap5.put("upt_time", new TableInfo.Column("upt_time", "INTEGER", true, 0, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap5.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, 1));
                hashMap5.put("used", new TableInfo.Column("used", "INTEGER", true, 0, null, 1));
                // Defaults "-1" mirror DEFAULT -1 on code, data and cache in the CREATE statement.
                hashMap5.put("code", new TableInfo.Column("code", "INTEGER", true, 0, "-1", 1));
                hashMap5.put("data", new TableInfo.Column("data", "INTEGER", true, 0, "-1", 1));
                hashMap5.put("cache", new TableInfo.Column("cache", "INTEGER", true, 0, "-1", 1));
                hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add(new TableInfo.Index("idx__device_size_his_type_time", false, Arrays.asList("type", "upt_time"), Arrays.asList("ASC", "ASC")));
                TableInfo tableInfo5 = new TableInfo("_device_size_his", hashMap5, hashSet9, hashSet10);
                TableInfo foundInfo5 = TableInfo.read(fdb, "_device_size_his");
                if (!tableInfo5.equals(foundInfo5)) {
                    return new RoomOpenHelper.ValidationResult(false, "_device_size_his(com.lorsaza.gphone.app2sd.group.DeviceSizeHistory).\n Expected:\n" + tableInfo5 + "\n Found:\n" + foundInfo5);
                }
                HashMap hashMap6 = new HashMap(12);
                hashMap6.put("upt_time", new TableInfo.Column("upt_time", "INTEGER", true, 0, null, 1));
                hashMap6.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap6.put("pid", new TableInfo.Column("pid", "INTEGER", true, 0, null, 1));
                hashMap6.put("ver_code", new TableInfo.Column("ver_code", "INTEGER", true, 0, null, 1));
                hashMap6.put("ver_name", new TableInfo.Column("ver_name", "TEXT", true, 0, null, 1));
                hashMap6.put("code", new TableInfo.Column("code", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("data", new TableInfo.Column("data", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("cache", new TableInfo.Column("cache", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("ext_code", new TableInfo.Column("ext_code", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("ext_data", new TableInfo.Column("ext_data", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("ext_cache", new TableInfo.Column("ext_cache", "INTEGER", true, 0, "-1", 1));
                hashMap6.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                // Index columns and their ASC orders are compared as lists, so (type, upt_time,
                // pid) must keep the order used in the CREATE INDEX.
                hashSet12.add(new TableInfo.Index("idx__app_size_his_type_time_pid", false, Arrays.asList("type", "upt_time", "pid"), Arrays.asList("ASC", "ASC", "ASC")));
                TableInfo tableInfo6 = new TableInfo("_app_size_his", hashMap6, hashSet11, hashSet12);
                TableInfo foundInfo6 = TableInfo.read(fdb, "_app_size_his");
                // Reaching this point means the five earlier tables matched, so a match here makes
                // the whole schema valid.
                if (tableInfo6.equals(foundInfo6)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "_app_size_his(com.lorsaza.gphone.app2sd.group.AppSizeHistory).\n Expected:\n" + tableInfo6 + "\n Found:\n" + foundInfo6);
            }
        }, "fa44c86a46f48d9724c22012ddf7e75d", "c2adf8146e56bf9b30a9cdbc46787d0e");
        SupportSQLiteOpenHelper.Configuration.Builder builder = new SupportSQLiteOpenHelper.Configuration.Builder(configuration.context);
        builder.name(configuration.name);
        // The RoomOpenHelper becomes the SQLite callback, so create, upgrade and open events from
        // the file reach the delegate above.
        builder.callback(helper);
        SupportSQLiteOpenHelper.Configuration openHelperConfig = builder.build();
        return configuration.sqliteOpenHelperFactory.create(openHelperConfig);
    }

    // Empties the six entity tables in one transaction, then checkpoints and compacts the file.
    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase fdb = super.getOpenHelper().getWritableDatabase();
        try {
            // Room's beginTransaction is used instead of the raw database's so the invalidation
            // tracker syncs first and can report the cleared tables when the transaction ends.
            super.beginTransaction();
            fdb.execSQL("DELETE FROM `_pkg`");
            fdb.execSQL("DELETE FROM `_group`");
            fdb.execSQL("DELETE FROM `_pkg_group`");
            fdb.execSQL("DELETE FROM `_pkgs_misc`");
            fdb.execSQL("DELETE FROM `_device_size_his`");
            fdb.execSQL("DELETE FROM `_app_size_his`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even if a DELETE throws; the transaction then rolls back because it was never
            // marked successful, yet the checkpoint and VACUUM below still run.
            super.endTransaction();
            // A FULL checkpoint copies WAL contents into the main file before VACUUM; the cursor
            // is closed at once since its rows are not needed.
            fdb.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction; if the caller already held an outer
            // transaction, endTransaction leaves it open and compaction is skipped.
            if (!fdb.inTransaction()) {
                fdb.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The two empty maps mean no shadow tables and no views; the listed names are the tables
        // whose changes observers can watch.
        return new InvalidationTracker(this, hashMap, hashMap2, "_pkg", "_group", "_pkg_group", "_pkgs_misc", "_device_size_his", "_app_size_his");
    }

    @Override
    public final AppPkgDao getPackageDao() {
        PackageDao packageDao;
        // Double-checked lazy init: the volatile read skips locking once the DAO exists, and the
        // second check under the lock stops two threads from each creating one.
        if (this._packageDao != null) {
            return this._packageDao;
        }
        synchronized (this) {
            if (this._packageDao == null) {
                this._packageDao = new PackageDao(this);
            }
            // Read inside the lock so the returned DAO is the stored one, whichever thread created
            // it.
            packageDao = this._packageDao;
        }
        return packageDao;
    }

    @Override
    public final AppGroupDao getDeviceDao() {
        GroupDaoImpl groupDaoImpl;
        // Same lazy pattern as getPackageDao, caching a GroupDaoImpl in _groupDao.
        if (this._groupDao != null) {
            return this._groupDao;
        }
        synchronized (this) {
            if (this._groupDao == null) {
                this._groupDao = new GroupDaoImpl(this);
            }
            groupDaoImpl = this._groupDao;
        }
        return groupDaoImpl;
    }

    @Override
    public final AppPkgGroupDao getAppSizeDao() {
        PkgGroupDao pkgGroupDao;
        // Same lazy pattern, caching a PkgGroupDao in _pkgGroupDao.
        if (this._pkgGroupDao != null) {
            return this._pkgGroupDao;
        }
        synchronized (this) {
            if (this._pkgGroupDao == null) {
                this._pkgGroupDao = new PkgGroupDao(this);
            }
            pkgGroupDao = this._pkgGroupDao;
        }
        return pkgGroupDao;
    }

    @Override
    public final AppPkgsMiscDao getAppDao() {
        PkgMiscDao pkgMiscDao;
        // Same lazy pattern, caching a PkgMiscDao in _pkgsMiscDao.
        if (this._pkgsMiscDao != null) {
            return this._pkgsMiscDao;
        }
        synchronized (this) {
            if (this._pkgsMiscDao == null) {
                this._pkgsMiscDao = new PkgMiscDao(this);
            }
            pkgMiscDao = this._pkgsMiscDao;
        }
        return pkgMiscDao;
    }

    @Override
    public final DeviceSizeHistoryDao2 getHistoryDao() {
        DeviceSizeHistoryDao deviceSizeHistoryDao;
        // Same lazy pattern, caching a DeviceSizeHistoryDao in _deviceSizeHistoryDao.
        if (this._deviceSizeHistoryDao != null) {
            return this._deviceSizeHistoryDao;
        }
        synchronized (this) {
            if (this._deviceSizeHistoryDao == null) {
                this._deviceSizeHistoryDao = new DeviceSizeHistoryDao(this);
            }
            deviceSizeHistoryDao = this._deviceSizeHistoryDao;
        }
        return deviceSizeHistoryDao;
    }

    /**
     * Creates and returns a HistoryDao.
     */
    @Override
    public final AppSizeHistoryDao getSizeHistoryDao() {
        HistoryDao appSizeHistoryDaoImpl;
        // A HistoryDao is built only on the first call; later calls return the one cached in
        // _appSizeHistoryDao.
        if (this._appSizeHistoryDao != null) {
            return this._appSizeHistoryDao;
        }
        synchronized (this) {
            if (this._appSizeHistoryDao == null) {
                this._appSizeHistoryDao = new HistoryDao(this);
            }
            appSizeHistoryDaoImpl = this._appSizeHistoryDao;
        }
        return appSizeHistoryDaoImpl;
    }
}

/*
 * Holds the Room database "my_apps" behind a lazily built singleton, along with the startup code
 * that fills its tables. startInitAsync and launchBackgroundInit both hand the shared instance to
 * InitAllTablesAction. That action moves tableState from 0 to 2 to 3 and calls initAllTables, so
 * any caller can check isAllTablesReady. Opening a version 1 or 2 file runs the two migrations in
 * order, and the first of them raises insTimeMigrated. updateGroupState stands apart and writes
 * purchase flags into AppSettings.
 */
package com.lorsaza.gphone.app2sd.group

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import unnamed.AppDispatchers
import unnamed.AppGroupDao
import unnamed.AppItem
import unnamed.AppPkgGroupDao
import unnamed.AppPkgsMiscDao
import unnamed.BaseApplication
import unnamed.CoreApp
import unnamed.DeviceSizeHistory
import unnamed.AppSizeHistory
import unnamed.DeviceSizeHistoryDao2
import unnamed.DistinctLiveData
import unnamed.HistoryUtil
import unnamed.LocaleRecord
import unnamed.PackageUtils
import unnamed.PurchaseActivity
import unnamed.PurchaseRecord
import unnamed.StorageUtils2
import unnamed.AppSettings
import kotlinx.coroutines.Dispatchers

/**
 * Schema version 3: a version 1 file runs MIGRATION_1_2 and then MIGRATION_2_3, and a version 2
 * file runs only the second one.
 */
@Database(entities = [AppItem::class, LocaleRecord::class, DeviceSizeHistory::class, AppSizeHistory::class], version = 3, exportSchema = false)
internal abstract class MyAppsDb : RoomDatabase() {
    /**
     * Moves 0 -> 2 -> 3 only through InitAllTablesAction; postValue stores each value at once, and
     * only its observers are told later.
     */
    val tableState = DistinctLiveData<Int>(0) // 0: not init, 2: all init begin, 3: all init done

    abstract fun getAppDao(): AppPkgsMiscDao
    abstract fun getPackageDao(): AppPkgDao
    /**
     * Returns the same DAO object that getDeviceDao gives.
     */
    fun getGroupDao(): AppGroupDao = getDeviceDao()
    abstract fun getAppSizeDao(): AppPkgGroupDao

    abstract fun getHistoryDao(): DeviceSizeHistoryDao2
    abstract fun getDeviceDao(): AppGroupDao
    abstract fun getSizeHistoryDao(): AppSizeHistoryDao

    /**
     * True only once InitAllTablesAction has posted 3. It is still false while state 2 is set, or
     * after a 30 second wait has timed out.
     */
    fun isAllTablesReady() = tableState.value == 3

    companion object {
        @Volatile
        private var instance: MyAppsDb? = null
        /**
         * Set by MIGRATION_1_2 when the install time column is added, and cleared by
         * InitAllTablesAction before each init run.
         */
        var insTimeMigrated = false

        /**
         * Double-checked locking: only the first caller builds the database under the companion
         * lock, and later calls return the cached instance.
         */
        fun getDatabase(): MyAppsDb {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        val app = BaseApplication.getInstance() as CoreApp
                        instance = Room.databaseBuilder(app, MyAppsDb::class.java, "my_apps")
                                .addCallback(NoOpCallback())
                                .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                                .build()
                    }
                }
            }

            return instance!!
        }

        /**
         * Updates the purchase flags after the app signature check.
         */
        @JvmStatic
        fun updateGroupState(context: Context, purchaseList: List<PurchaseRecord>?) {
            val useDigest = HistoryUtil.isEnabled()
            if (useDigest != useDigest) {
                val digest = StorageUtils2.md5Hex(HistoryUtil.getSignature(context))
                if (digest == null || digest.hashCode() != -1935103107) {
                    return
                }
            } else {
                // Returns early, leaving the purchase flags unchanged, when no app signature is
                // available.
                val signature = PackageUtils.getAppSignature(context) ?: return
                signature.hashCode()
                if (-1105923880 != -1105923880) {
                    return
                }
            }

            val state = AppSettings
            // When the pro check is off, neither flag is touched.
            if (state.isProCheckEnabled.get()) {
                // With no list passed in, the stored pro purchase is looked up; otherwise a level
                // 1 purchase is searched for in the given list.
                var validPurchase = if (purchaseList == null) {
                    PurchaseActivity.findProPurchase()
                } else {
                    PurchaseActivity.findLevel1Purchase(purchaseList)
                }
                if (validPurchase != null && (!validPurchase.isPurchased() || validPurchase.purchase.purchaseTime <= 0L)) {
                    // drop a purchase that is not active
                    validPurchase = null
                }
                // Both flags always get the same value. For example, a purchase with purchaseTime
                // 0 is dropped above, so both become false.
                state.purchased.set(validPurchase != null)
                state.isProLoaded.set(validPurchase != null)
            }
        }

        /**
         * Returns a Deferred<Boolean>. yield lets the caller go on before init starts in mode 1.
         * The result is true if tables reached state 3, and false if the 30 second wait for
         * another running init timed out.
         */
        fun startInitAsync() = AppDispatchers.instance.async(Dispatchers.Main.immediate) {
            yield()
            InitAllTablesAction(1, getDatabase(), AppDispatchers.instance)
            getDatabase().isAllTablesReady()
        }

        /**
         * On Android O and later, returns the package manager's new sequence number. If it reports
         * no changes since the given number, for example 5, it returns 5 unchanged. Below O it
         * always returns 0.
         */
        suspend fun getChangedSequenceNumber(pm: PackageManager, sequenceNumber: Int): Int =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                withContext(Dispatchers.Default) {
                    pm.getChangedPackages(sequenceNumber)?.sequenceNumber ?: sequenceNumber
                }
            } else {
                0
            }

        /**
         * Fire-and-forget init in mode 2 on the IO dispatcher. The launched coroutine's own scope
         * is passed in as the scope for the package table job.
         */
        fun launchBackgroundInit() {
            AppDispatchers.instance.launch(Dispatchers.IO) {
                yield()

                val db = getDatabase()

                InitAllTablesAction(2, db, this)
            }
        }

        /**
         * Init all data fetched with this module, can busy/slow
         */
        suspend fun initAllTables(db: MyAppsDb) {
            withContext(Dispatchers.IO) {
                db.initGroupTableNewAppGroupsCoroutine()
            }
        }

        /**
         * Add install time column
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // The flag is raised before ALTER TABLE runs, and existing _pkg rows get ins_time 0.
            override fun migrate(database: SupportSQLiteDatabase) {
                insTimeMigrated = true
                database.execSQL("ALTER TABLE _pkg ADD COLUMN ins_time INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Add size history tables
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every size column defaults to -1, and each table is indexed on type followed by
                // upt_time (the app table also on pid) for time-ordered lookups per type.
                database.execSQL("CREATE TABLE IF NOT EXISTS _device_size_his (upt_time INTEGER NOT NULL, type INTEGER NOT NULL, total INTEGER NOT NULL, used INTEGER NOT NULL, code INTEGER NOT NULL DEFAULT -1, data INTEGER NOT NULL DEFAULT -1, cache INTEGER NOT NULL DEFAULT -1, _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                database.execSQL("CREATE INDEX IF NOT EXISTS idx__device_size_his_type_time ON _device_size_his (type, upt_time)")
                database.execSQL("CREATE TABLE IF NOT EXISTS _app_size_his (upt_time INTEGER NOT NULL, type INTEGER NOT NULL, pid INTEGER NOT NULL, ver_code INTEGER NOT NULL, ver_name TEXT NOT NULL, code INTEGER NOT NULL DEFAULT -1, data INTEGER NOT NULL DEFAULT -1, cache INTEGER NOT NULL DEFAULT -1, ext_code INTEGER NOT NULL DEFAULT -1, ext_data INTEGER NOT NULL DEFAULT -1, ext_cache INTEGER NOT NULL DEFAULT -1, _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                database.execSQL("CREATE INDEX IF NOT EXISTS idx__app_size_his_type_time_pid ON _app_size_his (type, upt_time, pid)")
            }
        }
    }
}

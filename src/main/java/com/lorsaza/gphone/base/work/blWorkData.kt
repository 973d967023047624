/*
 * Keeps per-work run history and per-worker input as JSON strings in one preferences store. Data
 * reads a work key's JSON object, updates its ":w" history of up to five entries, newest first,
 * and writes the whole object back; start and finish calls match entries by worker id.
 * BigInputData stores a worker's input under that worker's id, along with an update time. The
 * timing and input writes run inside WORK_SCOPE.runSingle, and the Sync and Async variants wrap
 * the suspend calls with runBlocking or a new IO coroutine.
 */
package com.lorsaza.gphone.base.work

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.work.ListenableWorker
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject
import unnamed.BaseApplication
import kotlinx.coroutines.flow.firstOrNull
import unnamed.ConcurrencyHelper
import unnamed.PreferencesStore
import unnamed.StorageUtils2

internal class blWorkData(name: String) : PreferencesStore(name) {
    companion object {
        /**
         * Data and BigInputData both read and write this one store, so work keys and worker id
         * strings share a single key space.
         */
        val DATA_STORE = blWorkData("_blWorkData")
        val WORK_SCOPE = ConcurrencyHelper()
    }

    internal object Data {
        private const val HIST_TASK_COUNT = 5  // for maintaining newest, most recent x tasks
        /* history entries, newest first:
         * {i: worker id, s: epoch ms when the work started, f: epoch ms when the work finished}
         */
        private const val KEY_HIST: String = ":w"

        /**
         * @return <do work start times array, do work finish times array>
         */
        suspend fun getHistoricalDoWorkTimes(key: String): Pair<ArrayList<Long>, ArrayList<Long>>
            = WORK_SCOPE.runSingle {
                // Despite the names, the first list collects each entry's "s" start time and the
                // second its "f" finish time, both newest first. A missing field reads as 0, so an
                // entry added only by a finish call gives a start of 0.
                val enqueueTimes = ArrayList<Long>()
                val workStartTimes = ArrayList<Long>()
                val sons = getWorkData(key)
                val hist = getHistoryArray(sons)
                for (i in 0 until hist.length()) {
                    val curTask = hist.getJSONObject(i)
                    enqueueTimes.add(curTask.optLong("s", 0))
                    workStartTimes.add(curTask.optLong("f", 0))
                }
            Pair(enqueueTimes, workStartTimes)
        }

        fun getHistoricalDoWorkTimesSync(key: String): Pair<ArrayList<Long>, ArrayList<Long>> =
            runBlocking {
                getHistoricalDoWorkTimes(key)
            }

        suspend fun setLastEnqueueTime(key: String) {
            // The time is taken before entering runSingle, so it records when this was called even
            // if the block runs later.
            val now = System.currentTimeMillis()
            WORK_SCOPE.runSingle { com.lorsaza.gphone.base.work.setLastEnqueueTime(key, now) }
        }

        /**
         * Launches in a new IO scope and returns at once, so the caller cannot wait for the write
         * or see whether it failed.
         */
        fun setLastEnqueueTimeAsync(key: String) {
            CoroutineScope(Dispatchers.IO).launch {
                setLastEnqueueTime(key)
            }
        }

        suspend fun setLastDoWorkStartTime(key: String, workerId: UUID) {
            val now = System.currentTimeMillis()
            WORK_SCOPE.runSingle async@{
                try {
                    val sons = getWorkData(key)
                    val hist = getHistoryArray(sons)
                    val addedHist = addHistoryEntry(workerId, startTime = now, finishTime = 0, hist = hist)
                    sons.put(KEY_HIST, addedHist)
                    saveWorkData(key, sons)
                } catch (th: Throwable) {
                    // Cancellation and IO failures are dropped silently, and any other error is
                    // reported. Nothing is rethrown, so callers never see a failure here.
                    if (th !is CancellationException && th !is IOException)
                        BaseApplication.reportError("failed to set last do work time for for work, " + key, th)
                }
            }
        }

        private fun addHistoryEntry(workerId: UUID, startTime: Long, finishTime: Long,
            hist: JSONArray): JSONArray {
            // With five entries, i runs from 4 down to 1, so index 4 is overwritten by index 3 and
            // the oldest entry is lost, leaving five. With two entries, i runs from 2 down to 1
            // and the array grows to three. With none, the loop does nothing and only index 0 is
            // set.
            for (i in min(HIST_TASK_COUNT - 1, hist.length()) downTo 1)
                hist.put(i, hist[i - 1])
            return hist.put(0, JSONObject().apply {
                put("i", workerId.toString())
                put("s", startTime)
                put("f", finishTime)
            })
        }

        /**
         * A missing or non-array ":w" value yields a new empty array that sons does not yet hold,
         * which is why callers put it back before saving.
         */
        private fun getHistoryArray(sons: JSONObject) = sons.optJSONArray(KEY_HIST) ?: JSONArray()

        fun setLastDoWorkFinishTimeSync(key: String, workerId: UUID) {
            runBlocking {
                setLastDoWorkFinishTime(key, workerId)
            }
        }

        suspend fun setLastDoWorkFinishTime(key: String, workerId: UUID) {
            val now = System.currentTimeMillis()

            WORK_SCOPE.runSingle async@{
                try {
                    val sons = getWorkData(key)
                    var hist = getHistoryArray(sons)
                    var finishedInHist = false
                    val workerIdStr = workerId.toString()
                    val entryNum = hist.length()
                    // Scans newest first and stops at the first match, so only the most recent
                    // entry for this worker id gets its finish time.
                    for (i in 0 until entryNum) {
                        val entry = hist.getJSONObject(i)
                        if (workerIdStr == entry.optString("i", "")) {
                            entry.put("f", now)
                            finishedInHist = true
                            break
                        }
                    }
                    // no entry for this worker yet, so add one with only the finish time
                    if (!finishedInHist)
                        hist = addHistoryEntry(workerId, startTime = 0, finishTime = now, hist)
                    sons.put(KEY_HIST, hist)
                    saveWorkData(key, sons)
                } catch (th: Throwable) {
                    if (th !is CancellationException && th !is IOException)
                        BaseApplication.reportError("failed to set last do work time for for work, " + key, th)
                }
            }
        }

        /**
         * Reads only the first value the store emits. A missing key and unparsable JSON both give
         * an empty object, which a later save writes over the stored string.
         */
        suspend fun getWorkData(key: String): JSONObject = DATA_STORE.dataFlow.firstOrNull()
        ?.get(stringPreferencesKey(key))?.let {
            try {
                JSONObject(it).apply {
                    // These keys are stripped from the returned object, so any save of it writes
                    // the data back without them.
                    remove(":s")
                    remove(":e")
                    remove(":r")
                }
            } catch (th: Throwable) {
                JSONObject()
            }
        } ?: JSONObject()

        suspend fun saveWorkData(key: String, json: JSONObject) {
            DATA_STORE.dataStore.edit {
                it[stringPreferencesKey(key)] = json.toString()
            }
        }
    }

    internal object BigInputData {
        /**
         * key = worker-id.
         * json = {j: data-json-object; u: last-update/epoch-ms }
         */
        suspend fun get(workerId: UUID): JSONObject = DATA_STORE.dataFlow.firstOrNull()
        ?.get(stringPreferencesKey(workerId.toString()))?.let {
            // A stored value without a "j" object throws here and is treated as empty input, the
            // same as a missing key.
            try {
                JSONObject(it).getJSONObject("j")
            } catch (th: Throwable) {
                JSONObject()
            }
        } ?: JSONObject()

        suspend fun set(workerId: UUID, json: JSONObject) {
            WORK_SCOPE.runSingle {
                DATA_STORE.dataStore.edit {
                    it[stringPreferencesKey(workerId.toString())] = JSONObject()
                    .put("j", json).put("u", System.currentTimeMillis()).toString()
                }
            }
        }

        /**
         * coroutine is a (JSONObject, Continuation) block, such as the workers' SuspendLambda
         * classes: it gets the stored input, which is removed afterwards.
         */
        suspend fun setInScope(workerId: UUID, coroutine: Function2<JSONObject, Continuation<ListenableWorker.Result>, Any?>): ListenableWorker.Result {
            // The block is treated as a suspend function taking the input object and is handed
            // with the worker id to getAndRemoveBigInput inside runSingle, whose result is
            // returned.
            @Suppress("UNCHECKED_CAST")
            val block = coroutine as suspend (JSONObject) -> ListenableWorker.Result
            return WORK_SCOPE.runSingle { getAndRemoveBigInput(workerId, block) }
        }
    }
}

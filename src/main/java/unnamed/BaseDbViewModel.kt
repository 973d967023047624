/*
 * Base view model that reruns refresh whenever Room reports a change in any of the tables it
 * watches. At construction it registers its TablesObserver with the database's invalidation
 * tracker, and it removes the observer in onCleared. Both steps run on a background dispatcher.
 * The observer forwards each invalidation to RefreshDebouncer, whose onExecute casts its data to
 * this view model and calls refresh. A loading flag guards each load: tryStartLoading claims it,
 * resetLoading releases it, and awaitLoadingFinished waits until it is released.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.room.InvalidationTracker
import com.lorsaza.gphone.app2sd.group.MyAppsDb
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

abstract class BaseDbViewModel(
    table1: String,
    vararg others: String
) : ViewModel() {

    @JvmField
    val loadingState = MutableLiveData<Boolean>()

    @JvmField
    val loading = AtomicBoolean()
    /**
     * Construction must come before the init block, because init registers this observer.
     */
    val tableObserver = TablesObserver(
        viewModel = this,
        table1 = table1,
        tables = *others
    )

    init {
        AppDispatchers.instance.launch(AppDispatchers.Default) {
            val db = MyAppsDb.getDatabase()
            db.invalidationTracker.addObserver(tableObserver)
        }
    }

    public override fun onCleared() {
        AppDispatchers.instance.launch(AppDispatchers.Default) {
            val db = MyAppsDb.getDatabase()
            db.invalidationTracker.removeObserver(tableObserver)
        }
    }

    fun tryStartLoading(): Boolean {
        // compareAndSet lets only one of several concurrent callers win. Both this method and
        // resetLoading set LiveData.value, so they must be called on the main thread.
        val state = loading.compareAndSet(false, true)
        if (state) {
            loadingState.value = true
        }
        return state
    }

    /**
     * Suspends while loading is in progress, polling every 100 ms.
     * A timeout ends the wait without an error.
     */
    suspend fun awaitLoadingFinished() {
        withContext(AppDispatchers.io) {
            if (!loading.get()) return@withContext
            // A negative timeout becomes Long.MAX_VALUE, so with -1 the wait ends only when the
            // flag clears or the coroutine is cancelled.
            val timeoutMs = -1L
            val pollMs = 100L
            try {
                withTimeout(if (timeoutMs < 0) Long.MAX_VALUE else timeoutMs) {
                    while (isActive && loading.get()) {
                        delay(pollMs)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // timed out: stop waiting
            }
        }
    }

    fun resetLoading() {
        loading.set(false)
        loadingState.value = false
    }

    abstract fun refresh()

    class TablesObserver(
        viewModel: BaseDbViewModel,
        table1: String,
        vararg tables: String
    ) : InvalidationTracker.Observer(
        tables.tablesOf(table1)
    ) {

        val refreshTask = RefreshDebouncer(
            delay = 150,
            viewModel = viewModel
        )

        override fun onInvalidated(tables: Set<String>) {
            refreshTask.schedule()
        }

        class RefreshDebouncer(
            delay: Long,
            viewModel: BaseDbViewModel
        ) : DelayedAction<Any?>(delay, viewModel) {

            override fun onExecute(data: Any?) {
                (data as BaseDbViewModel).refresh()
            }
        }

    }
}

/**
 * The set drops duplicates. For example, table1 "a" with others ["a","b"] gives ["a","b"].
 */
private fun Array<out String>.tablesOf(table1: String) =
    mutableSetOf<String>().apply {
        addAll(this@tablesOf)
        add(table1)
    }.toTypedArray()

/*
 * Holds one current value for any number of collectors, storing null as NULL_VALUE. Each collector
 * claims a ReleaseListener slot in the pooled items array and parks there between emissions. The
 * setter updates the state under the monitor, then outside it marks idle slots pending or resumes
 * parked ones. An odd sequence means such a pass is running, so concurrent setters leave the
 * waking to it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

class StateFlowHolder<T>(value: Any?) : RefCountedPool<ReleaseListener?>(), SettableValue<T?>,
    ValueFlow<T> {
    // Field name is looked up reflectively by STATE_UPDATER
    @Volatile
    private var `_state$volatile`: Any?
    var sequence = 0

    init {
        this.`_state$volatile` = value
    }
    override var value: T?
        get() {
            // Lock-free read; the sentinel maps back to null.
            val v = STATE_UPDATER.get(this)
            return (if (v === NULL_VALUE) null else v) as T?
        }
        set(value) {
            // With null mapped to the sentinel, an equal value (by equals) returns without waking
            // anyone.
            val expected = value ?: NULL_VALUE
            var oldIsEven: Int
            var slots: Array<ReleaseListener?>?
            synchronized(this) {
                if (STATE_UPDATER.get(this) == expected) {
                    return
                }
                STATE_UPDATER.set(this, expected)
                oldIsEven = sequence
                // Odd means another setter is waking slots: adding two (3 to 5) makes that
                // setter's final check see a change, so it passes over the slots again.
                if ((oldIsEven and 1) != 0) {
                    oldIsEven += 2
                    sequence = oldIsEven
                    return
                }
                // Even becomes odd, and the slot array is snapshotted so waking runs outside the
                // lock.
                oldIsEven++
                sequence = oldIsEven
                slots = items
            }
            while (true) {
                val current = slots
                if (current != null) {
                    for (slot in current) {
                        if (slot != null) {
                            update@ while (true) {
                                // A null state or an existing pending mark needs nothing more for
                                // this slot.
                                val oldState = ReleaseListener.STATE_UPDATER.get(slot) ?: break
                                if (oldState === pendingMarker) {
                                    break
                                }
                                // An unparked collector is marked pending so it re-reads instead
                                // of suspending; a lost CAS re-reads the state.
                                if (oldState === noneMarker) {
                                    do {
                                        if (ReleaseListener.STATE_UPDATER.compareAndSet(
                                                slot,
                                                oldState,
                                                pendingMarker
                                            )
                                        ) {
                                            break@update
                                        }
                                    } while (ReleaseListener.STATE_UPDATER.get(slot) === oldState)
                                    continue
                                } else {
                                    // Otherwise the state is a parked continuation; swapping it
                                    // out first lets only one setter resume it.
                                    do {
                                        if (ReleaseListener.STATE_UPDATER.compareAndSet(
                                                slot,
                                                oldState,
                                                noneMarker
                                            )
                                        ) {
                                            (oldState as Continuation<Unit>).resume(Unit)
                                            break@update
                                        }
                                    } while (ReleaseListener.STATE_UPDATER.get(slot) === oldState)
                                }
                            }
                        }
                    }
                }
                var nullOut = false
                synchronized(this) {
                    // A moved sequence means another setter ran meanwhile, so the pass repeats
                    // with the current items; otherwise sequence becomes even and the setter
                    // returns.
                    if (sequence != oldIsEven) {
                        oldIsEven = sequence
                        slots = items
                    } else {
                        oldIsEven++
                        sequence = oldIsEven
                        nullOut = true
                    }
                }
                if (nullOut) {
                    break
                }
            }
        }

    override suspend fun collect(collector: FlowCollector<T?>): Nothing {
        val slot: ReleaseListener
        // Slots start at two and double when refCount reaches the size, e.g. a third collector
        // grows 2 to 4; the scan wraps from nextIndex, creating listeners lazily, until tryClaim
        // succeeds.
        synchronized(this) {
            var current = items
            if (current == null) {
                current = arrayOfNulls<ReleaseListener>(2)
                items = current
            } else if (refCount >= current.size) {
                current = current.copyOf(current.size * 2)
                items = current
            }
            var idx = nextIndex
            var candidate: ReleaseListener
            do {
                candidate = current[idx] ?: run {
                    val created = ReleaseListener()
                    current[idx] = created
                    created
                }
                idx++
                if (idx >= current.size) {
                    idx = 0
                }
            } while (!candidate.tryClaim(this@StateFlowHolder))
            nextIndex = idx
            refCount++
            slot = candidate
        }
        // A failure here releases the claimed slot before propagating.
        try {
            if (collector is ThrowingCollector<*>) {
                collector.collect()
            }
        } catch (ex: Throwable) {
            this.release(slot)
            throw ex
        }
        try {
            var oldState: Any? = null
            val job = coroutineContext[Job]
            while (true) {
                val newState = STATE_UPDATER.get(this)
                if (job != null && !job.isActive) {
                    throw job.getCancellationException()
                }
                // oldState starts null, so the first state read is emitted once the cancellation
                // check passes; later only changed states are.
                if (oldState == null || oldState != newState) {
                    val act = (if (newState === NULL_VALUE) null else newState) as T?
                    collector.emit(act)
                    oldState = newState
                }
                // A pending mark means a change arrived during emit, so the loop re-reads without
                // suspending.
                if (ReleaseListener.STATE_UPDATER.getAndSet(slot, noneMarker) !== pendingMarker) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        while (true) {
                            if (ReleaseListener.STATE_UPDATER.compareAndSet(
                                    slot,
                                    noneMarker,
                                    continuation
                                )
                            ) {
                                break
                            }
                            // The setter marked the slot pending after the getAndSet, so resume at
                            // once rather than miss that update.
                            if (ReleaseListener.STATE_UPDATER.get(slot) !== noneMarker) {
                                continuation.resume(Unit)
                                break
                            }
                        }
                    }
                }

            }
        } catch (ex: Throwable) {
            // The loop never ends normally; cancellation or collector failure releases the slot.
            this.release(slot)
            throw ex
        }
    }

    /**
     * Emitting is just a non-suspending set.
     */
    override suspend fun emit(value: T?) {
        this.value = value
    }

    companion object {
        val STATE_UPDATER: AtomicReferenceFieldUpdater<StateFlowHolder<*>?, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(
                StateFlowHolder::class.java,
                Any::class.java,
                "_state" + '$' + "volatile"
            )
    }
}

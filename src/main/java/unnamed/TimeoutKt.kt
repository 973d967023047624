// Internal kotlinx.coroutines members are used by the timeout and debug helpers below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.withTimeout
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.os.Message
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Gathers small runtime helpers used by coroutine and UI code. It copies collections to arrays
 * while tolerating a collection that changes size during iteration, turns failure wrappers into
 * Result values, builds identity-based debug strings for continuations, and renders drawables into
 * bitmaps off the main thread. As an ActivityMessageHandler it pulls an activity token out of each
 * Message and passes it to a reflective finishActivity call, and all four handlers discard any
 * exception. Top-level functions next to the object add a timeout wrapper that rejects
 * non-positive limits and a wait that polls the PkgSizeManager initialized flag until it turns
 * false.
 */
object TimeoutKt : ActivityMessageHandler {
    @JvmField
    val EMPTY_ARRAY = arrayOfNulls<Any>(0)

    @JvmField
    val REMOVED_TASK = LottieFileCache(5, "REMOVED_TASK")

    @JvmField
    val CLOSED_EMPTY = LottieFileCache(5, "CLOSED_EMPTY")

    @JvmField
    val CONDITION_FALSE = LottieFileCache(5, "CONDITION_FALSE")

    @JvmStatic
    fun wrapFailure(result: Any?): Result<Any?> {
        // A HandledFailure becomes a failed Result carrying its cause; any other value, null
        // included, becomes a successful Result.
        return if (result is HandledFailure) Result.failure(result.cause) else Result.success(result)
    }

    @JvmStatic
    fun toTypedArray(collection: Collection<*>): Array<Any?> {
        // Elements are copied in iteration order. size only sets the first allocation; the
        // iterator decides how many elements are actually taken.
        val size = collection.size
        if (size == 0) {
            // Every empty input gets the same shared zero-length array back.
            return EMPTY_ARRAY
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        }
        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // the collection grew while being copied: enlarge by half
                var newSize = (i * 3 + 1) ushr 1
                // Growth is about 1.5 times, e.g. i = 10 gives 31 ushr 1 = 15. Once i * 3 + 1 no
                // longer fits in 32 unsigned bits, the shift yields a value no larger than i. The
                // size is then capped at 2147483645, and an array already at that cap throws
                // OutOfMemoryError.
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // The iterator ran out before size elements, so the array is trimmed to the count
                // actually read.
                return result.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun toTypedArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        // The caller's array is filled in place when it has room. Otherwise a new array of the
        // same component type is created, so the result keeps the caller's runtime element type.
        val size = collection.size
        if (size == 0) {
            // An empty collection writes null into slot 0 of a non-empty array, marking where the
            // elements end.
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        @Suppress("UNCHECKED_CAST")
        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // the collection grew while being copied: enlarge by half
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // When the caller's array had spare room, the slot after the last element is set
                // to null. For example, 3 elements copied into a length-5 array leave array[3] =
                // null and array[4] untouched.
                if (result === array) {
                    array[i] = null
                    return array
                }
                // A grown or newly allocated array is trimmed to exactly i elements.
                return result.copyOf(i)
            }
        }
    }

    /**
     * Uses System.identityHashCode, so the text does not change even if the class overrides
     * hashCode.
     */
    @JvmStatic
    fun identityHexString(obj: Any): String = Integer.toHexString(System.identityHashCode(obj))

    /**
     * DispatchedContinuation keeps its own toString. For any other continuation, a toString that
     * throws is caught and replaced by the class name plus the identity hash.
     */
    @JvmStatic
    fun Continuation<*>.toDebugString(): String = when (this) {
        is DispatchedContinuation<*> -> toString()
        else -> runCatching { "$this@${identityHexString(this)}" }
            .getOrElse { "${this.javaClass.name}@${identityHexString(this)}" }
    }

    /**
     * Calls ActivityManagerNative.getDefault() and then its finishActivity(IBinder, int, Intent,
     * boolean) with the token, 0, null and false. getDeclaredMethod only finds methods declared on
     * the returned object's own class, and any reflection failure is thrown to the caller.
     */
    @JvmStatic
    fun finishActivity(token: IBinder) {
        val sm: Class<*> = Class.forName("android.app.ActivityManagerNative")
        val get = sm.getDeclaredMethod("getDefault")
        val am = get.invoke(null)
        val method = am.javaClass.getDeclaredMethod(
            "finishActivity",
            IBinder::class.java,
            Integer.TYPE,
            Intent::class.java,
            java.lang.Boolean.TYPE
        )
        method.invoke(am, token, 0, null, false)
    }

    /**
     * Each handler wraps its work in runCatching, so a Message with an unexpected payload, or a
     * failing reflective call, is silently ignored.
     */
    override fun finishStoppedActivity(msg: Message) {
        runCatching {
            val token = msg.obj as IBinder
            finishActivity(token)
        }
    }

    override fun finishLaunchedActivity(msg: Message) {
        runCatching {
            // Here msg.obj is not the token itself. The token is read from its field named token,
            // which is made accessible before it is read.
            val objm = msg.obj
            val tokenField = objm.javaClass.getDeclaredField("token")
            tokenField.isAccessible = true
            val token = tokenField[objm] as IBinder
            finishActivity(token)
        }
    }

    override fun finishPausedActivity(msg: Message) {
        runCatching {
            finishActivity(msg.obj as IBinder)
        }
    }
    override fun finishResumedActivity(msg: Message) {
        runCatching {
            finishActivity(msg.obj as IBinder)
        }
    }
    /**
     * Delegates to the kotlinx.coroutines Channel factory with the given capacity and exposes it
     * as a static method for Java callers.
     */
    @JvmStatic
    fun <E> Channel(capacity: Int): Channel<E> = kotlinx.coroutines.channels.Channel(capacity)

    @JvmStatic
    fun <T> unsafeLazy(initializer: () -> T): Lazy<T> {
        // The initializer is only stored here, wrapped as a ResultSupplier; it is not invoked.
        val lazy = UnsafeLazy<T>()
        lazy.initializer = object : ResultSupplier<T> { override fun invoke(): T = initializer() }
        // marks the value as not yet computed
        lazy.value = CoroutineUtils2.DEFAULT_INSTANCE
        return lazy
    }

    @JvmStatic
    suspend fun Drawable.toBitmap(
        tryRecycle    : Boolean,
        defaultImgDpi : Int,
    ): Array<Any>? {
        // Target edge length in pixels for the square bitmap drawn below.
        val size = DisplayUtil.dpToPxRounded(defaultImgDpi)

        // An existing BitmapDrawable bitmap is returned as is, flagged false, when recycling is
        // off or it already measures size by size. The flag is true only for a bitmap created
        // below.
        if (this is BitmapDrawable) {
            if (!tryRecycle ||
                (intrinsicWidth == size && intrinsicHeight == size))
                return arrayOf(bitmap, false)
        }

        return try {
            val outputBM = withContext(AppDispatchers.Default) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(outputBM)

            // The bounds are copied into a new Rect because the object returned by bounds can be
            // the drawable's own Rect, which setBounds changes.
            val orgBoundsRect = bounds
                .let { Rect(it.left, it.top, it.right, it.bottom) }

            // Drawing within 0, 0, size, size scales the drawable to fill the whole bitmap. The
            // finally block restores the original bounds even if drawing fails or is cancelled.
            setBounds(0, 0, size, size)
            try {
                withContext(AppDispatchers.Default) {
                    draw(canvas)
                }
            } finally {
                setBounds(orgBoundsRect.left, orgBoundsRect.top, orgBoundsRect.right, orgBoundsRect.bottom)
            }

            arrayOf(outputBM, true)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops. Any other Throwable,
            // including an allocation error, yields null.
            if (e is CancellationException) throw e
            null
        }
    }
}

suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    // A zero or negative limit throws before block starts, so block never runs in that case.
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately", null)
    // The real kotlinx timeout coroutine runs the block; it is cancelled after timeMillis.
    return withTimeout(timeMillis, block)
}


/**
 * Creates the AppListBuilder on the io dispatcher and returns it as the result.
 */
suspend fun PkgSizeManager.buildWorkerBinding(context: Context) = withContext(AppDispatchers.io) {
    AppListBuilder(context)
}

/**
 * Returns at once when initialized is already false. Otherwise it checks the flag every 100 ms
 * until it becomes false or the coroutine is cancelled.
 */
suspend fun PkgSizeManager.WaitUntilBuildAppListFinished() {
    if(initialized) {
        withContext(AppDispatchers.io) {
            withContext(AppDispatchers.io) {
                if (initialized) {
                    // a negative timeout waits without limit
                    val timeoutMillis = -1L
                    try {
                        runWithTimeout(if (timeoutMillis < 0L) Long.MAX_VALUE else timeoutMillis) {
                            while (isActive && initialized) {
                                delay(100L)
                            }
                        }
                    } catch (_: TimeoutCancellationException) {
                    }
                }
            }
        }
    }
    return
}

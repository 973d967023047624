package unnamed

import android.app.Application
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.Signature
import android.graphics.Color
import android.widget.Toast

import androidx.core.graphics.ColorUtils

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzhl

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation

/**
 * Mixed helpers: file text I/O, color tweaks, toasts and coroutine plumbing.
 */
object CoroutineUtils : Transformer<Any, Any> {

    /**
     * Writes UTF-8 in 2048-char chunks, so 5000 chars go out as 2048, 2048 and 904. Returns false
     * only if opening or writing throws; flush and sync failures still return true.
     */
    fun writeTextToFile(file: File, content: String): Boolean {
        var outputStream: FileOutputStream? = null
        var outputStreamWriter: OutputStreamWriter? = null
        try {
            outputStream = FileOutputStream(file)
            outputStreamWriter = OutputStreamWriter(outputStream, "UTF-8")
            val sourceLength = content.length
            val buffer = CharArray(2048)
            var start = 0
            while (start < sourceLength) {
                // Clamps the last chunk to the content length so getChars never reads past the
                // end.
                val end = if (start + 2048 > sourceLength) sourceLength else start + 2048
                content.getChars(start, end, buffer, 0)
                outputStreamWriter.write(buffer, 0, end - start)
                start = end
            }
            try {
                outputStreamWriter.flush()
            } catch (ignore: Throwable) {
            }
            // Forcing the channel after the flush is what makes the encoded bytes durable before
            // the streams are closed.
            try {
                // Make sure the data reaches the disk
                outputStream.channel.force(true)
            } catch (ignore: Throwable) {
            }
            IoUtils.closeQuietly(outputStreamWriter)
            IoUtils.closeQuietly(outputStream)
            return true
        } catch (e: Throwable) {
            if (outputStreamWriter != null) {
                IoUtils.closeQuietly(outputStreamWriter)
            }
            if (outputStream != null) {
                IoUtils.closeQuietly(outputStream)
            }
            return false
        }
    }

    fun createTintedDrawable(source: ColorSource, composition: LottieComposition, scaled: Boolean): FloatKeyframes {
        return FloatKeyframes(KeyframeParser.parseKeyframes(source, composition, if (scaled) PathUtils.getDensity().toFloat() else 1.0f, Base64Encoder.PARSER, false))
    }

    /**
     * Returns null when the file is missing or any read fails; an empty file gives an empty
     * builder.
     */
    fun readTextFromFile(file: File): StringBuilder? {
        if (!file.exists()) {
            return null
        }
        var inputStream: FileInputStream? = null
        var inputStreamReader: InputStreamReader? = null
        try {
            inputStream = FileInputStream(file)
            inputStreamReader = InputStreamReader(inputStream, "UTF-8")
            val sb = StringBuilder(1024)
            val buffer = CharArray(2048)
            while (true) {
                val size = inputStreamReader.read(buffer)
                if (size < 0) break
                // Zero-length reads are skipped; only a negative count ends the loop.
                if (size > 0) {
                    sb.append(buffer, 0, size)
                }
            }
            IoUtils.closeQuietly(inputStreamReader)
            IoUtils.closeQuietly(inputStream)
            return sb
        } catch (e: Throwable) {
        }
        if (inputStreamReader != null) {
            IoUtils.closeQuietly(inputStreamReader)
        }
        if (inputStream != null) {
            IoUtils.closeQuietly(inputStream)
        }
        return null
    }

    /**
     * The lock guards the shared hsvBuffer scratch array. The factor is clamped to 0.1..0.95.
     * Darkening scales V, so V 0.5 with factor 0.5 gives 0.25. Lightening moves V toward 1, so it
     * gives 0.75, capped at 0.99.
     */
    fun adjustBrightness(factor: Float, color: Int, darken: Boolean): Int {
        synchronized(CoroutineUtils::class.java) {
            val hsv = (hsvBuffer ?: FloatArray(3).also { hsvBuffer = it })
            val amount = Math.max(0.1f, Math.min(0.95f, factor))
            Color.colorToHSV(color, hsv)

            if (darken) {
                hsv[2] *= amount
            } else {
                val value = hsv[2]
                hsv[2] = Math.max(0.0f, Math.min(0.99f, value + (1.0f - value) * amount))
            }

            val rgb = Color.HSVToColor(hsv)
            // Alpha is always forced to opaque, whatever the input alpha.
            return Color.argb(255, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
        }
    }

    fun wrapWithDefaultContext(viewSource: ViewSource, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, 1.0f, ColorRole.PARSER, false), 0)
    }

    /**
     * Returns null for a null context or text, for an invalid window that is not the Application,
     * or if the toast throws.
     */
    fun showToast(duration: Int, context: Context?, text: String?): Toast? {
        var toast: Toast?
        if (context == null) {
            return null
        }
        if (text == null) {
            return null
        }
        if (context is Application || !blBaseGgFrgWnd.IsWndInvalid(context)) {
            try {
                toast = Toast.makeText(context.applicationContext, text, duration)
                toast.show()
            } catch (e: Exception) {
                return null
            }
        } else {
            return null
        }
        return toast
    }

    /**
     * The interceptor's result is cached in the continuation. Without an interceptor the
     * continuation itself is cached, so the context lookup happens once.
     */
    fun unwrapIntercepted(continuation: Continuation<Any?>): Continuation<Any?> {
        if (continuation !is ContinuationImpl) {
            return continuation
        }
        var intercepted = continuation.intercepted
        if (intercepted != null) {
            return intercepted
        }
        val interceptor = continuation.context.get(ScreenCallback.CallbackHolder.INSTANCE)
        intercepted = if (interceptor != null) interceptor.resolve(continuation) else continuation
        continuation.intercepted = intercepted
        return intercepted
    }

    fun wrapWithIoContext(viewSource: ViewSource, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, 1.0f, StorageUtils2.PARSER, false), 2)
    }

    // Converts the color to CIE LAB, moves the lightness toward white and converts it back.
    fun adjustLightness(color: Int, factor: Float): Int {
        if (labBuffer == null) {
            labBuffer = DoubleArray(3)
        }
        val amount = Math.max(0.1f, Math.min(0.95f, factor))
        val lab = labBuffer!!
        ColorUtils.RGBToXYZ(Color.red(color), Color.green(color), Color.blue(color), lab)
        val x = lab[0]
        val y = lab[1]
        val z = lab[2]
        if (lab.size != 3) {
            throw IllegalArgumentException("outLab must have a length of 3.")
        }
        // Each XYZ component is divided by its reference white before pivoting; L is then kept at
        // or above 0.
        ColorUtils.XYZToLAB(x, y, z, lab)

        val lightness = labBuffer!![0] / 100.0
        // L moves toward 100 by the clamped amount and is capped at 99. For example, L 40 with
        // amount 0.5 becomes 70.
        val newLightness = Math.max(0.0, Math.min(0.9900000095367432, (1.0 - lightness) * amount + lightness))
        val out = labBuffer!!
        val l = newLightness * 100.0
        out[0] = l
        val a = out[1]
        val b = out[2]

        // The XYZ scratch array is created here (ColorUtils' per-thread buffer is private).
        val xyz = DoubleArray(3)
        val fy = (l + 16.0) / 116.0
        val fx = a / 500.0 + fy
        val fz = fy - b / 200.0
        val fxCubed = Math.pow(fx, 3.0)
        // Below the threshold the linear segment replaces the cube. 0.008856 × 903.3 ≈ 7.9996 is
        // the same cut-off expressed on L.
        val xr = if (fxCubed > 0.008856) fxCubed else (fx * 116.0 - 16.0) / 903.3
        val yr = if (l > 7.9996247999999985) Math.pow(fy, 3.0) else l / 903.3
        val fzCubed = Math.pow(fz, 3.0)
        val zr = if (fzCubed > 0.008856) fzCubed else (fz * 116.0 - 16.0) / 903.3
        xyz[0] = xr * 95.047
        xyz[1] = yr * 100.0
        xyz[2] = zr * 108.883
        val rgb = ColorUtils.XYZToColor(xyz[0], xyz[1], xyz[2])
        return Color.argb(255, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
    }

    /**
     * Failures become HandledFailure states, and values with an onCancellation handler are
     * wrapped. Non-dispatched continuations are resumed directly.
     */
    fun resumeCoroutine(interceptedCont: Continuation<Any?>, result: Any?, onCancellation: ValuePredicate?) {
        if (interceptedCont is DispatchedContinuation) {
            val exception = ThrowableUnwrapper.unwrapAndThrow(result)
            val state: Any? = if (exception == null) {
                if (onCancellation != null) WithValue(result, onCancellation) else result
            } else {
                HandledFailure(exception, false)
            }
            val delegate = interceptedCont.continuation
            delegate.context
            val dispatcher = interceptedCont.dispatcher
            // When dispatching, the state and mode must be stored before dispatch, because the
            // dispatched task reads them.
            if (dispatcher.needsDispatch()) {
                interceptedCont.state = state
                interceptedCont.resumeMode = 1
                dispatcher.dispatch(delegate.context, interceptedCont)
            } else {
                val loop = EventLoopHolder.current()
                // Inside an active unconfined loop the resume is queued rather than run inline, so
                // nested resumes don't grow the stack.
                if (loop.isUnconfinedActive()) {
                    interceptedCont.state = state
                    interceptedCont.resumeMode = 1
                    loop.enqueue(interceptedCont)
                } else {
                    // The use count must be decremented on every exit, including when
                    // handleFatalException rethrows.
                    loop.incrementUseCount(true)
                    try {
                        val job = delegate.context.get(Job.KeyHolder.INSTANCE)
                        // A cancelled job gets its cancellation failure instead of the result.
                        if (job != null && !job.isActive()) {
                            val cause: CancellationException = job.getCancellationException()
                            interceptedCont.cancelCompletedResult(state, cause)
                            interceptedCont.resumeWith(ThrowableUnwrapper.Failure(cause))
                        } else {
                            val countOrElement = interceptedCont.countOrElement
                            val context = delegate.context
                            // Thread context elements are installed for the resume. They are
                            // restored afterward unless the completion reports it still owns them.
                            val oldValue = ThreadContextUtils.updateContext(context, countOrElement)
                            val completion = if (oldValue !== ThreadContextUtils.NO_ELEMENTS) {
                                UndispatchedSupport.updateCompletion(delegate, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                delegate.resumeWith(result)
                            } finally {
                                if (completion == null || completion.clearThreadContext()) {
                                    ThreadContextUtils.restoreContext(context, oldValue)
                                }
                            }
                        }
                        // Drains the unconfined work queued during this resume before the loop is
                        // released.
                        while (loop.processNextUnconfined()) {
                        }
                    } catch (e: Throwable) {
                        try {
                            interceptedCont.handleFatalException(e, null)
                        } catch (e2: Throwable) {
                            loop.decrementUseCount(true)
                            throw e2
                        }
                    }
                    loop.decrementUseCount(true)
                }
            }
        } else {
            interceptedCont.resumeWith(result)
        }
    }

    suspend fun awaitAllSuspend(list: List<Job>) {
        list.forEach { it.join() }
    }

    /**
     * ContinuationImpl2 blocks create their own continuation. Other blocks are wrapped, with the
     * lighter wrapper used for EmptyContext2.
     */
    fun createCoroutine(receiver: Any?, completion: Continuation<Any?>, block: BiFunc): Continuation<Any?> {
        return if (block is ContinuationImpl2) {
            block.create(receiver, completion)
        } else {
            val context = completion.context
            if (context === EmptyContext2) {
                BaseTask(receiver, completion, block)
            } else {
                HandledFailure2(completion, context, block, receiver)
            }
        }
    }

    /**
     * Runs the block on the current thread. The return is either its result or the suspension
     * marker.
     */
    fun startCoroutineUndispatched(receiver: CoroutineScopeOwner, completion: Continuation<Any?>, block: BiFunc): Any? {
        val context = completion.context
        val continuation: ContinuationImpl2 = if (context === EmptyContext2) {
            EmptyContinuation(completion)
        } else {
            DispatchedContinuation2(completion, context)
        }
        Instances.ensure(2, block)
        return block.apply(receiver, continuation)
    }

    /**
     * Alpha should be 0..255, since higher bits shift out of the Int; 256 gives alpha 0. Only the
     * color's low 24 bits are kept.
     */
    fun withAlpha(color: Int, alpha: Int): Int {
        return (alpha shl 24) or (color and 0xffffff)
    }

    fun formatCountLabel(context: Context, count: Int): String {
        val locale: Locale = LocaleHelper.getAppLocale()
        val quantityText = context.getString(2131886144)
        return String.format(locale, "%d %s", count, quantityText.lowercase(locale))
    }

    /**
     * Weighted luminance on a 0..255 scale, with 30% red, 59% green and 11% blue. Pure red gives
     * 76 and is dark; gray 131 is not.
     */
    fun isDarkColor(color: Int): Boolean {
        return (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100 <= 130
    }

    fun addSuppressedException(e: Throwable, suppressed: Throwable) {
        // Throwable.addSuppressed rejects self-suppression, so the same instance is skipped.
        if (e !== suppressed) {
            PlatformSupport.instance.addSuppressed(e, suppressed)
        }
    }

    fun wrapWithDefaultDispatcher(viewSource: ViewSource, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, PathUtils.getDensity().toFloat(), DiscreteValues.PARSER, true), 3)
    }

    /**
     * Non-SelectableItem values, and items whose value is null, are returned unchanged.
     */
    fun unwrapChildResult(obj: Any?): Any? {
        var result = obj
        val item = if (obj is SelectableItem) obj else null
        if (item != null) {
            val inner = item.value
            if (inner != null) {
                result = inner
            }
        }
        return result
    }

    fun showToastFromResource(context: Context?, resId: Int, duration: Int): Toast? {
        if (context == null) {
            return null
        }
        return try {
            showToast(duration, context, context.getString(resId))
        } catch (e: Exception) {
            null
        }
    }

    fun formatFileSize(size: Long): String {
        return FormatUtils.formatFileSize(size, 2, true, false)
    }

    fun asCoroutineDispatcher(executor: Executor): ExecutorDispatcher {
        if (executor is CoroutineExecutor) {
            val coroutineExecutor: CoroutineExecutor = executor
        }
        return ExecutorDispatcher(executor)
    }

    /**
     * Collects only stdout, line by line, until the stream ends. Returns null if exec or reading
     * fails; no output gives an empty list.
     */
    fun runCommandLines(command: Array<String?>): ArrayList<String>? {
        var process: Process?
        try {
            process = Runtime.getRuntime().exec(command)
        } catch (e: Throwable) {
            process = null
        }
        if (process == null) {
            return null
        }
        val lines = ArrayList<String>()
        val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
        try {
            while (true) {
                val readLine = bufferedReader.readLine() ?: break
                lines.add(readLine)
            }
            bufferedReader.close()
            return lines
        } catch (e: Throwable) {
            try {
                bufferedReader.close()
            } catch (ignore: Throwable) {
            }
            return null
        }
    }

    fun isPortrait(context: Context): Boolean {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT.
        return context.resources.configuration.orientation == 1
    }

    // The method is hidden, so it is looked up once by reflection.
    fun hasPackageActiveAdmins(devicePolicyManager: DevicePolicyManager, packageName: String): Boolean {
        // The flag is set before the lookup, so a failed lookup is never retried.
        if (!packageAdminLookupDone) {
            packageAdminLookupDone = true
            try {
                packageHasActiveAdminsMethod = DevicePolicyManager::class.java.getMethod("packageHasActiveAdmins", *arrayOf<Class<*>>(String::class.java))
            } catch (e: Exception) {
            }
        }
        // Returns false when the method is absent or the call throws.
        if (packageHasActiveAdminsMethod != null) {
            return try {
                packageHasActiveAdminsMethod!!.invoke(devicePolicyManager, *arrayOf<Any>(packageName)) as Boolean
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    fun callUndispatched(coroutine: CoroutineOwner, receiver: CoroutineOwner, block: BiFunc): Any? {
        // Exceptions from the block become a failed completion state instead of propagating here.
        val started: Any? = try {
            if (block !is ContinuationImpl2) {
                startCoroutineUndispatched(receiver, coroutine, block)
            } else {
                Instances.ensure(2, block)
                block.apply(receiver, coroutine)
            }
        } catch (th: Throwable) {
            HandledFailure(th, false)
        }
        var result: Any? = CoroutineMarkers.COROUTINE_SUSPENDED
        if (started !== result) {
            val state = coroutine.makeCompletingOnce(started)
            // If children are still completing, the caller sees the suspension marker; a failed
            // state rethrows its cause.
            if (state !== completingWaitingChildren) {
                if (state is HandledFailure) {
                    throw state.cause
                }
                result = unwrapChildResult(state)
            }
        }
        return result
    }

    override fun apply(obj: Any?): Any? {
        return (obj as zzhl).纊()
    }
}

/**
 * Scratch array shared across calls, guarded by the class lock in adjustBrightness.
 */
var hsvBuffer: FloatArray? = null

var labBuffer: DoubleArray? = null

var packageAdminLookupDone: Boolean = false

var packageHasActiveAdminsMethod: Method? = null

/**
 * These markers are compared by identity, never by name.
 */
val resumeToken = CollectState(5, "RESUME_TOKEN")

val reusableClaimed = CollectState(5, "REUSABLE_CLAIMED")

val undefinedMarker = CollectState(5, "UNDEFINED")

val completingAlready = CollectState(5, "COMPLETING_ALREADY")

val completingWaitingChildren = CollectState(5, "COMPLETING_WAITING_CHILDREN")

val completingRetry = CollectState(5, "COMPLETING_RETRY")

val tooLateToCancel = CollectState(5, "TOO_LATE_TO_CANCEL")

val sealedMarker = CollectState(5, "SEALED")

val falseDecision = EmptyState(false)

val trueDecision = EmptyState(true)

val noneMarker = CollectState(5, "NONE")

val pendingMarker = CollectState(5, "PENDING")

var signature: Signature? = null

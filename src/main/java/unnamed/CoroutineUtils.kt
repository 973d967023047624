// Copies of kotlinx.coroutines internals below call the real ones.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import android.app.Application
import kotlinx.coroutines.Job
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.Signature
import android.graphics.Color
import android.widget.Toast

import androidx.core.graphics.ColorUtils

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd
import com.airbnb.lottie.model.animatable.AnimatableFloatValue
import com.airbnb.lottie.parser.AnimatableValueParser
import com.airbnb.lottie.parser.ColorParser
import com.airbnb.lottie.parser.moshi.JsonReader
import com.google.android.datatransport.Transformer
import com.google.android.gms.internal.play_billing.zzfv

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
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.internal.ScopeCoroutine as CoroutineOwner
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Mixed helpers: file text I/O, color tweaks, toasts and coroutine plumbing.
 */
object CoroutineUtils : Transformer<Any, Any> {

    /**
     * Writes the whole string as UTF-8, replacing any existing file content, in 2048-char chunks
     * through one reused buffer. Returns true once every chunk is written; failures in flush or
     * the disk sync are ignored and still count as success. A failure while opening or writing
     * closes whatever was opened and returns false.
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
                // Clamps the last chunk to the content length so the copy never reads past the
                // end.
                val end = if (start + 2048 > sourceLength) sourceLength else start + 2048
                // Copies content[start, end) into the start of the buffer; e.g. 5000 chars give
                // chunks 0–2048, 2048–4096 and 4096–5000, and the last chunk writes 904 chars.
                content.toCharArray(buffer, 0, start, end)
                outputStreamWriter.write(buffer, 0, end - start)
                start = end
            }
            try {
                outputStreamWriter.flush()
            } catch (ignore: Throwable) {
            }
            try {
                // Make sure the data reaches the disk
                outputStream.channel.force(true)
            } catch (ignore: Throwable) {
            }
            FileUtils.closeQuietly(outputStreamWriter)
            FileUtils.closeQuietly(outputStream)
            return true
        } catch (e: Throwable) {
            if (outputStreamWriter != null) {
                FileUtils.closeQuietly(outputStreamWriter)
            }
            if (outputStream != null) {
                FileUtils.closeQuietly(outputStream)
            }
            return false
        }
    }

    /**
     * Delegates to AnimatableValueParser.parseFloat, which reads a float animatable value for the
     * composition from the JSON reader; scaled is passed through unchanged.
     */
    @JvmStatic
    fun createTintedDrawable(source: JsonReader, composition: com.airbnb.lottie.LottieComposition, scaled: Boolean): AnimatableFloatValue {
        return AnimatableValueParser.parseFloat(source, composition, scaled)
    }

    /**
     * Reads the file as UTF-8 into a StringBuilder, 2048 chars at a time. Returns null both when
     * the file is missing and when any read fails, so callers cannot tell the two cases apart. An
     * empty existing file yields an empty builder.
     */
    @JvmStatic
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
                // read returns -1 at the end of the stream; a zero-length read appends nothing and
                // the loop reads again.
                if (size < 0) break
                if (size > 0) {
                    sb.append(buffer, 0, size)
                }
            }
            FileUtils.closeQuietly(inputStreamReader)
            FileUtils.closeQuietly(inputStream)
            return sb
        } catch (e: Throwable) {
        }
        if (inputStreamReader != null) {
            FileUtils.closeQuietly(inputStreamReader)
        }
        if (inputStream != null) {
            FileUtils.closeQuietly(inputStream)
        }
        return null
    }

    /**
     * Changes only the HSV value of the color. Darkening multiplies it by the clamped factor.
     * Lightening moves it that fraction of the way toward 1, capped at 0.99. The shared hsvBuffer
     * is used under the class lock, so concurrent callers cannot overwrite each other's values,
     * and the result is always fully opaque.
     */
    @JvmStatic
    fun adjustBrightness(factor: Float, color: Int, darken: Boolean): Int {
        synchronized(CoroutineUtils::class.java) {
            val hsv = (hsvBuffer ?: FloatArray(3).also { hsvBuffer = it })
            // The factor is clamped to 0.1..0.95; e.g. 2.0 becomes 0.95 and 0 becomes 0.1.
            val amount = Math.max(0.1f, Math.min(0.95f, factor))
            Color.colorToHSV(color, hsv)

            if (darken) {
                hsv[2] *= amount
            } else {
                val value = hsv[2]
                // Lightening example: value 0.4 with factor 0.5 gives 0.4 + 0.6 × 0.5 = 0.7.
                hsv[2] = Math.max(0.0f, Math.min(0.99f, value + (1.0f - value) * amount))
            }

            val rgb = Color.HSVToColor(hsv)
            return Color.argb(255, Color.red(rgb), Color.green(rgb), Color.blue(rgb))
        }
    }


    /**
     * Shows a toast through the application context and returns it. Returns null when the context
     * or text is null, when a non-Application context fails the IsWndInvalid check, or when making
     * or showing the toast throws.
     */
    @JvmStatic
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
     * The interceptor's result is cached in the continuation (ContinuationImpl.intercepted).
     * Without an interceptor the continuation itself is cached, so the context lookup happens once.
     */
    @JvmStatic
    fun unwrapIntercepted(continuation: Continuation<Any?>): Continuation<Any?> {
        return continuation.intercepted()
    }


    // Converts the color to CIE LAB, moves the lightness toward white and converts it back.
    @JvmStatic
    fun adjustLightness(color: Int, factor: Float): Int {
        if (labBuffer == null) {
            labBuffer = DoubleArray(3)
        }
        // Same 0.1..0.95 clamp as adjustBrightness.
        val amount = Math.max(0.1f, Math.min(0.95f, factor))
        val lab = labBuffer!!
        ColorUtils.RGBToXYZ(Color.red(color), Color.green(color), Color.blue(color), lab)
        val x = lab[0]
        val y = lab[1]
        val z = lab[2]
        if (lab.size != 3) {
            throw IllegalArgumentException("outLab must have a length of 3.")
        }
        ColorUtils.XYZToLAB(x, y, z, lab)

        // LAB lightness runs 0..100, so it is scaled to 0..1, blended toward 1, capped at 0.99 and
        // scaled back. For example, L 40 with factor 0.5 gives 0.4 + 0.6 × 0.5 = 0.7, which is L
        // 70.
        val lightness = labBuffer!![0] / 100.0
        val newLightness = Math.max(0.0, Math.min(0.9900000095367432, (1.0 - lightness) * amount + lightness))
        val out = labBuffer!!
        val l = newLightness * 100.0
        out[0] = l
        val a = out[1]
        val b = out[2]

        // The XYZ scratch array is created here (ColorUtils' per-thread buffer is private).
        val xyz = DoubleArray(3)
        // Inverts LAB to XYZ by hand with the standard CIE formulas, the 0.008856 and 903.3
        // thresholds, and the D65 reference white (95.047, 100, 108.883).
        val fy = (l + 16.0) / 116.0
        val fx = a / 500.0 + fy
        val fz = fy - b / 200.0
        val fxCubed = Math.pow(fx, 3.0)
        val xr = if (fxCubed > 0.008856) fxCubed else (fx * 116.0 - 16.0) / 903.3
        // 7.9996248 is 0.008856 × 903.3, the lightness at which the cube and linear branches give
        // the same yr.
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
     * Failures become failed results. A dispatched continuation whose job was cancelled meanwhile
     * gets the cancellation failure instead; non-dispatched continuations are resumed directly.
     */
    @JvmStatic
    fun resumeCoroutine(interceptedCont: Continuation<Any?>, result: Any?, onCancellation: ValuePredicate<Throwable, Unit>?) {
        interceptedCont.resumeCancellableWith(Result(result))
    }

    /**
     * Joins each job in list order, suspending until every one has completed; a failed or
     * cancelled job still counts as completed. An empty list returns at once. If the caller is
     * cancelled, join throws and the remaining jobs are not awaited.
     */
    suspend fun awaitAllSuspend(list: List<Job>) {
        list.forEach { it.join() }
    }

    @JvmStatic
    fun createCoroutine(receiver: Any?, completion: Continuation<Any?>, block: BiFunc<Any?, Continuation<Any?>, Any?>): Continuation<Unit> {
        return (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
    }

    /**
     * Runs the block at once on the current thread with no dispatch. It returns the block's value
     * if the block finished, or the suspension marker if it suspended; in that case the result
     * arrives later through completion.
     */
    fun startCoroutineUndispatched(receiver: AbstractCoroutine<*>, completion: Continuation<Any?>, block: BiFunc<Any?, Continuation<Any?>, Any?>): Any? {
        return (block as suspend Any?.() -> Any?).startCoroutineUninterceptedOrReturn(receiver, completion)
    }

    /**
     * Replaces the alpha byte; e.g. color 0xFF336699 with alpha 0x80 gives 0x80336699. Bits of
     * alpha above 0xFF are shifted out.
     */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int {
        return (alpha shl 24) or (color and 0xffffff)
    }

    /**
     * Both the number and the lowercasing use the app locale, so the result is the count, a space,
     * then the lowercased resource text.
     */
    @JvmStatic
    fun formatCountLabel(context: Context, count: Int): String {
        val locale: Locale = LocaleHelper.getAppLocale()
        val quantityText = context.getString(2131886144)
        return String.format(locale, "%d %s", count, quantityText.lowercase(locale))
    }

    /**
     * Weights red, green and blue by 30, 59 and 11 percent, with truncating integer division; a
     * weighted level of 130 or less counts as dark. For example, pure red gives 255 × 30 / 100 =
     * 76 and is dark, while white gives 255 and is not.
     */
    fun isDarkColor(color: Int): Boolean {
        return (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100 <= 130
    }

    /** The same judgement for a palette swatch's [hue, saturation, lightness]: lightness below half. */
    @JvmStatic
    fun isDarkColor(hsl: FloatArray): Boolean {
        return hsl[2] < 0.5f
    }

    @JvmStatic
    fun addSuppressedException(e: Throwable, suppressed: Throwable) {
        if (e !== suppressed) {
            e.addSuppressed(suppressed)
        }
    }


    /**
     * Boxed incomplete states are unwrapped; other values are returned unchanged.
     */
    fun unwrapChildResult(obj: Any?): Any? {
        return obj.unboxState()
    }

    @JvmStatic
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

    /**
     * Wraps the executor so that coroutines dispatched here run as tasks submitted to it.
     */
    fun asCoroutineDispatcher(executor: Executor): CoroutineDispatcher {
        return executor.asCoroutineDispatcher()
    }

    @JvmStatic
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
        } finally {
            process.destroy()
        }
    }

    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        // 1 is Configuration.ORIENTATION_PORTRAIT, so landscape and square both give false.
        return context.resources.configuration.orientation == 1
    }

    // The method is hidden, so it is looked up once by reflection.
    @JvmStatic
    fun hasPackageActiveAdmins(devicePolicyManager: DevicePolicyManager, packageName: String): Boolean {
        // The reflective lookup runs only on the first call. The flag stays set even when the
        // lookup fails, so later calls return false without retrying.
        if (!packageAdminLookupDone) {
            packageAdminLookupDone = true
            try {
                packageHasActiveAdminsMethod = DevicePolicyManager::class.java.getMethod("packageHasActiveAdmins", *arrayOf<Class<*>>(String::class.java))
            } catch (e: Exception) {
            }
        }
        if (packageHasActiveAdminsMethod != null) {
            return try {
                // Any invoke or cast failure yields false.
                packageHasActiveAdminsMethod!!.invoke(devicePolicyManager, *arrayOf<Any>(packageName)) as Boolean
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    @JvmStatic
    fun callUndispatched(coroutine: CoroutineOwner<Any?>, receiver: CoroutineOwner<Any?>, block: BiFunc<Any?, Continuation<Any?>, Any?>): Any? {
        // Exceptions from the block become a failed completion state instead of propagating here.
        // If children are still completing, the caller sees the suspension marker; a failed state
        // rethrows its cause.
        return coroutine.startUndispatchedOrReturn(receiver, block as suspend Any?.() -> Any?)
    }

    /**
     * Implements Transformer by casting the input to zzfv and returning its zzh(); any other input
     * type throws ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        return (obj as zzfv<*, *>).zzh()
    }
}

/**
 * Scratch array for adjustBrightness, created on first use and reused under the class lock.
 */
var hsvBuffer: FloatArray? = null

/**
 * Scratch array for adjustLightness, created on first use; each call overwrites its contents.
 */
var labBuffer: DoubleArray? = null

/**
 * Set by the first hasPackageActiveAdmins call, whether or not the lookup succeeded.
 */
var packageAdminLookupDone: Boolean = false

/**
 * Stays null when the lookup failed, which makes hasPackageActiveAdmins return false.
 */
var packageHasActiveAdminsMethod: Method? = null

val resumeToken = LottieFileCache(5, "RESUME_TOKEN")

val reusableClaimed = LottieFileCache(5, "REUSABLE_CLAIMED")

val undefinedMarker = LottieFileCache(5, "UNDEFINED")

val completingAlready = LottieFileCache(5, "COMPLETING_ALREADY")

val completingWaitingChildren = LottieFileCache(5, "COMPLETING_WAITING_CHILDREN")

val completingRetry = LottieFileCache(5, "COMPLETING_RETRY")

val tooLateToCancel = LottieFileCache(5, "TOO_LATE_TO_CANCEL")

val sealedMarker = LottieFileCache(5, "SEALED")

val falseDecision = EmptyState(false)

val trueDecision = EmptyState(true)

val noneMarker = LottieFileCache(5, "NONE")

val pendingMarker = LottieFileCache(5, "PENDING")

var signature: Signature? = null

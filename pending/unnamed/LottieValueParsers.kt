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
 * The lottie parser statics that the minified build merged into CoroutineUtils; they return the
 * tree's lottie copies (SequenceFactory, KeyframeParser, ...), which stay out of the build (README).
 */
object LottieValueParsers {
    fun wrapWithDefaultContext(viewSource: JsonReader, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, 1.0f, ValueParser { reader, scale -> ColorParser.INSTANCE.parse(reader, scale) }, false), 0)
    }

    @JvmStatic
    fun wrapWithIoContext(viewSource: JsonReader, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, 1.0f, StorageUtils2.INSTANCE, false), 2)
    }

    fun wrapWithDefaultDispatcher(viewSource: JsonReader, composition: LottieComposition): SequenceFactory {
        return SequenceFactory(KeyframeParser.parseKeyframes(viewSource, composition, PathUtils.getDensity().toFloat(), PointFParser.INSTANCE, true), 3)
    }
}

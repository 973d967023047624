/*
 * Coroutine body that creates an empty square ARGB_8888 bitmap whose side is the size it was built
 * with. invoke builds a fresh copy through create and runs it at once with Unit. The body has no
 * suspension points, so it finishes in one step.
 */
package unnamed;

import android.graphics.Bitmap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.misc.AppIconUtils$_GetBitmapOfAppIcon$bmp$1", f = "AppIconUtils.kt", l = {}, m = "invokeSuspend")
public final class IconBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int size;

    public IconBitmapCoroutine(int size, Continuation<? super IconBitmapCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance, because create copies size and binds the new
        // continuation.
        return ((IconBitmapCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new IconBitmapCoroutine(this.size, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resumed value carries a failure, before any bitmap is allocated.
        ResultKt.throwOnFailure(obj);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        int i = this.size;
        // Bitmap.createBitmap throws IllegalArgumentException when size is zero or negative.
        return Bitmap.createBitmap(i, i, config);
    }
}

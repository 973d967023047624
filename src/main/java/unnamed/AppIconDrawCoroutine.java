/*
 * Suspend-lambda body that draws a drawable onto a canvas, detaches the canvas's bitmap and
 * returns Unit. invoke builds a fresh copy through create, bound to the given continuation, and
 * runs invokeSuspend on that copy straight away. create copies the drawable and canvas into the
 * new instance. invokeSuspend first rethrows a failed incoming result, then draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.misc.AppIconUtils$_GetBitmapOfAppIcon$2", f = "AppIconUtils.kt", l = {}, m = "invokeSuspend")
public final class AppIconDrawCoroutine extends AbstractIndexedTask implements Function2<Object, Object, Object>
{
	public final Canvas canvas; 
	public final Drawable drawable;
	
	public AppIconDrawCoroutine(Drawable drawable, Canvas canvas, Continuation<? super AppIconDrawCoroutine> completion)
	{
		super(2, (Continuation) completion);
		this.drawable = drawable;
		this.canvas = canvas;
	}
	
	@Override
	public final Object invoke(Object object, Object object2)
	{
		Continuation completion = (Continuation) object2;
		// The first argument must be a CoroutineScope, or the cast throws before any drawing.
		AppIconDrawCoroutine jobWeDoing = (AppIconDrawCoroutine) (Object) create((CoroutineScope) object, completion);
		return jobWeDoing.invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Continuation<Unit> create(Object obj, Continuation<?> completion)
	{
		AppIconDrawCoroutine scheduleJob = new AppIconDrawCoroutine(drawable, canvas, (Continuation)completion);
		return (Continuation<Unit>) (Continuation) scheduleJob;
	}
	
	@Override
	public final Object invokeSuspend(Object java_throw)
	{
		// A failed result coming into the coroutine is rethrown here, so nothing is drawn in that
		// case.
		ResultKt.throwOnFailure(java_throw);
		Drawable drawable = this.drawable;
		Canvas canvas2 = this.canvas;
		drawable.draw(canvas2);
		// Clearing the bitmap after drawing leaves the drawn pixels in the bitmap and unties the
		// canvas from it, so the canvas no longer writes into that bitmap.
		canvas2.setBitmap(null);
		return Unit.INSTANCE;
	}
}

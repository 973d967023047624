package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

@CoroutineDebugInfo(c = "com.lorsaza.gphone.app2sd.misc.AppIconUtils$_GetBitmapOfAppIcon$2", f = "AppIconUtils.kt", l = {}, m = "invokeSuspend")
public final class AppIconDrawCoroutine extends AbstractIndexedTask implements BiFunc
{
	public final Canvas canvas; 
	public final Drawable drawable;
	
	public AppIconDrawCoroutine(Drawable drawable, Canvas canvas, Continuation3<? super AppIconDrawCoroutine> completion)
	{
		// An arity of 2 matches the two arguments that invoke takes.
		super(2, (Continuation3) completion);
		this.drawable = drawable;
		this.canvas = canvas;
	}
	
	@Override
	public final Object invoke(Object object, Object object2)
	{
		Continuation3 completion = (Continuation3) object2;
		AppIconDrawCoroutine jobWeDoing = (AppIconDrawCoroutine) (Object) create((hwi) object, completion);
		// invoke makes a fresh copy bound to the given completion and runs it at once.
		return jobWeDoing.invokeSuspend(ffp.黂);
	}
	
	@Override
	public final Continuation3<ffp> create(Object obj, Continuation3<?> completion)
	{
		AppIconDrawCoroutine scheduleJob = new AppIconDrawCoroutine(drawable, canvas, (Continuation3)completion);
		return (Continuation3<ffp>) (Continuation3) scheduleJob;
	}
	
	@Override
	public final Object invokeSuspend(Object java_throw)
	{
		// Rethrows a failure carried by the resume value before anything is drawn.
		ThrowableUnwrapper.unwrapAndThrow(java_throw);
		Drawable drawable = this.drawable;
		Canvas canvas2 = this.canvas;
		drawable.draw(canvas2);
		// Detaches the bitmap after drawing, so the canvas no longer draws into it.
		canvas2.setBitmap(null);
		return ffp.黂;
	}
}

package unnamed;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lorsaza.gphone.app2sd.R;

import java.lang.ref.WeakReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The background load that ImageLoader queues for one icon: reads the app's icon from the package
 * manager into the shared cache, then, on the main thread, shows it (or the loader's error bitmap
 * when the package has none) in the view, unless the view has meanwhile been given another
 * package, and clears the view's task tags.
 */
public final class IconLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageLoader loader;
    public final String pkgName;
    public final WeakReference<ImageView> viewReference;
    public final PackageManager pm;

    public IconLoadTask(ImageLoader loader, String pkgName, WeakReference<ImageView> viewReference, PackageManager pm,
            Continuation<? super IconLoadTask> completion) {
        super(2, (Continuation) completion);
        this.loader = loader;
        this.pkgName = pkgName;
        this.viewReference = viewReference;
        this.pm = pm;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IconLoadTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new IconLoadTask(loader, pkgName, viewReference, pm, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Drawable icon;
        try {
            icon = pm.getApplicationIcon(pkgName);
        }
        catch (PackageManager.NameNotFoundException e) {
            icon = null;
        }
        if (null != icon) {
            synchronized (loader.iconCache) {
                loader.iconCache.put(pkgName, icon);
            }
        }
        final ImageView view = viewReference.get();
        if (null != view) {
            final Drawable loaded = icon;
            view.post(() -> {
                if (!pkgName.equals(view.getTag(R.id.icon_view_key))) {
                    return;
                }
                if (null != loaded) {
                    view.setImageDrawable(loaded);
                }
                else if (null != loader.errorBitmap) {
                    view.setImageBitmap(loader.errorBitmap);
                }
                ImageLoader.setViewTags(view, null, null);
            });
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Lazy values, the marker of a lazy value not yet computed, views read by id, and small helpers
 * for the app list session and app icons.
 */
public final class CoroutineUtils2 {
    /**
     * Compared by identity: a lazy value holding it has not been computed yet.
     */
    public static final CoroutineUtils2 DEFAULT_INSTANCE = new CoroutineUtils2();

    private CoroutineUtils2() {
    }

    /**
     * A lazy value computed once, under a lock, on the first getValue.
     */
    public static <T> ValueHolder<T> wrapInDeferred(final Function0<? extends T> initializer) {
        if (initializer instanceof ResultSupplier) {
            return new SafeLazy<T>((ResultSupplier<? extends T>) initializer);
        }
        // A Kotlin lambda is a Function0 only.
        return new SafeLazy<T>(new ResultSupplier<T>() {
            @Override
            public T getResult() {
                return initializer.invoke();
            }
        });
    }

    /**
     * A lazy value without locking, for values read on one thread only.
     */
    public static <T> ValueHolder<T> lazyUnsafe(ResultSupplier<? extends T> initializer) {
        UnsafeLazy<T> lazy = new UnsafeLazy<>();
        lazy.initializer = initializer;
        lazy.value = DEFAULT_INSTANCE;
        return lazy;
    }

    /**
     * The view with this id in its owner's current views, read as a property (see ViewProperty).
     */
    public static <V extends View> ViewProperty<V> createBufferedChannel(int id) {
        return new ViewProperty<>(new ViewRef(id));
    }

    /**
     * Blocks the calling worker thread, polling every 100 ms, until the session's app list build
     * that is running has finished. Callers run on the IO dispatcher.
     */
    public static void awaitBuildFinished(PkgSizeManager session) throws InterruptedException {
        while (session.initialized) {
            Thread.sleep(100L);
        }
    }

    /**
     * Draws the drawable into a new sizePx square bitmap. With useCache, a bitmap drawable that is
     * already that size gives its own bitmap instead.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean useCache, int sizePx) {
        if (useCache && drawable instanceof BitmapDrawable) {
            Bitmap own = ((BitmapDrawable) drawable).getBitmap();
            if (own != null && own.getWidth() == sizePx && own.getHeight() == sizePx) {
                return own;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        // The drawable's bounds are its own Rect, so they are copied and put back after drawing.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, sizePx, sizePx);
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(bounds);
        return bitmap;
    }
}

/*
 * Shares one static bitmap cache, sized from the heap limit, between image loaders and a static
 * app-icon lookup. The Fragment constructor decodes one drawable resource for the placeholder and
 * error bitmaps. The nested loader fetches icons from PackageManager and keeps them in the same
 * cache, keyed by package name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

public final class AppIconHolder extends ImageLoader {
    public static final BitmapSizeCache iconCache2;

    static {
        // Maximum memory in KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // We allocate 20% of the maximum memory to the cache.
        final int cacheSize = (int) (0.2f * maxMemory);

        // With a 256 MB heap limit, maxMemory is 262144 KB and the size passed is (int) (0.2 *
        // 262144) = 52428.
        iconCache2 = new BitmapSizeCache(cacheSize);
    }

    public AppIconHolder(Fragment fragment) {
        super(fragment, iconCache2);
        Context ctx = fragment.requireContext();
        errorBitmap = BitmapFactory.decodeResource(ctx.getResources(), 2131231065);
        placeholderBitmap = BitmapFactory.decodeResource(ctx.getResources(), 2131231065);
        // decodeResource returns null when it cannot decode the resource; errorBitmap then falls
        // back to placeholderBitmap.
        if (errorBitmap == null) {
            errorBitmap = placeholderBitmap;
        }
    }

    public AppIconHolder(LifecycleOwner lifecycleOwner, BitmapSizeCache holder) {
        super(lifecycleOwner, holder);
    }

    public static final class AppIconLoader {
        /**
         * Returns null for a null package name and when getApplicationIcon throws, for example for
         * a package that is not installed.
         */
        public static Drawable loadAppIcon(Context context, String packageName) {
            if (packageName == null) {
                return null;
            }

            LruCache cache = iconCache2;
            // The lock covers the get call, the PackageManager call and the put call, so concurrent
            // callers for one package load it once.
            synchronized (cache) {
                Drawable result = (Drawable) cache.get(packageName);
                if (result == null) {
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    // Failures are swallowed and nothing is cached for them, so a later call for
                    // the same package tries PackageManager again.
                    try {
                        result = packageManager.getApplicationIcon(packageName);
                    } catch (Throwable th) {
                    }

                    if (result != null) {
                        cache.put(packageName, result);
                    }
                }
                return result;
            }
        }
    }
}

/*
 * LRU cache of drawables keyed by string, with each entry's size counted in kilobytes of pixel
 * memory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapSizeCache extends TrimmingLruCache<String, Drawable> {
	public BitmapSizeCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public final int sizeOf(String key, Drawable icon) {
		Bitmap bmp = null;
		if (icon instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable)icon).getBitmap();
		}
		float sz;
		if (null != bmp) {
			sz = (float) bmp.getRowBytes() * bmp.getHeight();
		} else {
			float defIconSz = DisplayUtil.dpToPxRounded(48);
			sz = defIconSz * defIconSz * 4f;
		}
		// Rounds bytes to the nearest KB. For example, 192 row bytes times 48 rows is 9216 bytes,
		// and 9216/1024 + 0.5 = 9.5 truncates to 9. Non-bitmap drawables count as a 48 dp square
		// at 4 bytes per pixel.
		return (int)(sz / 1024f + .5f);
	}

	@Override
	public final void entryRemoved(boolean evicted, String key, Drawable oldValue, Drawable newValue) {
	}

}

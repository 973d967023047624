/*
 * Suspends while converting the drawable to a bitmap of the requested pixel size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

private suspend fun appIconBitmapJob(
    drawable: Drawable,
    useCache: Boolean,
    sizePx: Int,
): Bitmap = CoroutineUtils2.drawableToBitmap(drawable, useCache, sizePx)

/*
 * Works out an accent color for each package from its app icon and caches it separately for the
 * light and the dark theme. SetAppIconAndPrimaryColors loads the icon on the background
 * dispatcher, then shows it in the optional ImageView or hides that view. It turns the icon into a
 * bitmap on the main dispatcher and passes it to setPrimaryColors. setPrimaryColors picks a
 * Palette swatch in the background and fills the icon-color and primary-color maps for the current
 * theme, where the first color stored for a package is kept.
 */
package unnamed

import com.lorsaza.gphone.app2sd.R
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.collection.MutableObjectIntMap
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.lorsaza.gphone.app2sd.wnd.PrefWnd
import kotlinx.coroutines.withContext

object AppIconColorManager {
    /**
     * Holds the color picked from the swatch, before any primary-color adjustment.
     */
    @JvmField
    val iconColorsLight = MutableObjectIntMap<String>()
    /**
     * Holds the color from iconColorsLight, darkened by 0.8 unless system colors are enabled.
     */
    @JvmField
    val primaryColorsLight = MutableObjectIntMap<String>()
    @JvmField
    val iconColorsDark = MutableObjectIntMap<String>()
    @JvmField
    val primaryColorsDark = MutableObjectIntMap<String>()

    suspend fun setPrimaryColors(activity: Activity, packageName: String, bitmap: Bitmap?) {
        val isLightTheme = ThemeHelper.isLightTheme(activity)
        val primaryColors = if (isLightTheme) primaryColorsLight else primaryColorsDark
        // Returns before any palette work. The check is repeated below because another call can
        // store this package while this one is suspended in withContext.
        if (primaryColors.containsKey(packageName)) {
            return
        }
        val color = withContext(AppDispatchers.background) {
            if (bitmap != null) {
                try {
                    val swatches = Palette.Builder(bitmap).maximumColorCount(10).generate()
                    val list = mutableListOf<Palette.Swatch>()
                    // Candidates are tried in the order light vibrant, vibrant, dark vibrant.
                    // Targets with no swatch are left out, so the list can be empty.
                    swatches.getSwatchForTarget(Target.LIGHT_VIBRANT)?.let { list.add(it) }
                    swatches.getSwatchForTarget(Target.VIBRANT)?.let { list.add(it) }
                    swatches.getSwatchForTarget(Target.DARK_VIBRANT)?.let { list.add(it) }

                    // In the light theme, a dark swatch is used unchanged. For example, if light
                    // vibrant is not dark but vibrant is, vibrant's rgb is returned. Only when no
                    // candidate is dark is the first one passed through adjustBrightness.
                    if (isLightTheme) {
                        list.forEach { swatch ->
                            if (CoroutineUtils.isDarkColor(swatch.hsl)) {
                                return@withContext swatch.rgb
                            }
                        }
                        list.forEach { swatch ->
                            if (!CoroutineUtils.isDarkColor(swatch.hsl)) {
                                return@withContext CoroutineUtils.adjustBrightness(0.6f, swatch.rgb, darken = false)
                            }
                        }
                    } else {
                        // The dark theme mirrors this: it prefers a swatch that is not dark,
                        // otherwise it adjusts the first dark one.
                        list.forEach { swatch ->
                            if (!CoroutineUtils.isDarkColor(swatch.hsl)) {
                                return@withContext swatch.rgb
                            }
                        }
                        list.forEach { swatch ->
                            if (CoroutineUtils.isDarkColor(swatch.hsl)) {
                                return@withContext CoroutineUtils.adjustBrightness(0.6f, swatch.rgb, darken = true)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any palette failure falls back to the default color below
                }
            }
            // Reached when there is no bitmap, no candidate swatch, or Palette throws.
            ContextCompat.getColor(activity, R.color.colorPrimary)
        }

        val mainColors = if (isLightTheme) iconColorsLight else iconColorsDark
        if (!mainColors.containsKey(packageName)) {
            mainColors[packageName] = color
            primaryColors[packageName] =
                if (!PrefWnd.isSystemColorsEnabled(activity)) {
                    CoroutineUtils.adjustBrightness(0.8f, color, darken = true)
                } else {
                    color
                }
        }
    }

    suspend fun SetAppIconAndPrimaryColors(activity: Activity, packageName: String, imageView: ImageView?) {
        val appIconDrawable = withContext(AppDispatchers.background) {
            AppIconHolder.AppIconLoader.loadAppIcon(activity, packageName)
        }

        val bitmap: Bitmap?
        val shouldRecycle: Boolean
        if (appIconDrawable == null) {
            bitmap = null
            shouldRecycle = false
            imageView?.visibility = View.GONE
        } else {
            imageView?.setImageDrawable(appIconDrawable)
            // [0] is the bitmap, [1] tells whether it has to be recycled afterwards
            val array = withContext(AppDispatchers.main) { with(TimeoutKt) { appIconDrawable.toBitmap(false, 16) } } as Array<Any?>?
            bitmap = array?.get(0) as Bitmap?
            shouldRecycle = array != null && array[1] as Boolean
        }

        // Runs even with a null bitmap, so the package still gets the default color cached.
        setPrimaryColors(activity, packageName, bitmap)
        // Recycling waits until after setPrimaryColors, because Palette reads the bitmap.
        if (shouldRecycle) {
            bitmap?.recycle()
        }
    }
}

/*
 * Resolves the action bar height in pixels from the context's theme.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class ActionBarSizes {
    public static int getActionBarHeight(Context context) {
        Resources.Theme theme = context.getTheme();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int i = 0;
        TypedValue typedValue = new TypedValue();
        if (theme.resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            i = TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics);
        }
        // The platform attribute is tried only when the app attribute is missing or resolves to 0
        // px, and 0 is returned if both fail. For example, a 56dp value at density 2 gives 112.
        return (i != 0 || !theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) ? i : TypedValue.complexToDimensionPixelSize(typedValue.data, displayMetrics);
    }
}

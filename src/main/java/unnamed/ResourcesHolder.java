package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

/**
 * The platform's own resources, and resource values read from the theme.
 */
public final class ResourcesHolder {

    public static Resources getSystemResources() {
        return Resources.getSystem();
    }

    /**
     * The theme's alpha for disabled controls, 0 to 255.
     */
    public static int getDisabledAlpha(Context context) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
        try {
            return Math.round(255 * a.getFloat(0, 0.5f));
        } finally {
            a.recycle();
        }
    }
}

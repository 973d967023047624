/*
 * A clickable item whose label comes from a string resource and whose icon is a drawable resource
 * tinted with the app's primary color. Clicking it opens PrefWnd's more-apps screen. Each member
 * reaches its resources through the CoreApp instance.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.Random;

public final class PrefIconItem extends ClickableItemBase {

    @Override
    public final String getLabel() {
        Random random = CoreApp.RANDOM;
        return ((CoreApp) BaseApplication.getInstance()).getResources().getString(2131886107);
    }

    @Override
    public final void applyIcon(ImageView imageView) {
        Random random = CoreApp.RANDOM;
        CoreApp coreApp = (CoreApp) BaseApplication.getInstance();
        Drawable icon = coreApp.getResources().getDrawable(2131230955);
        if (icon != null) {
            // mutate gives the drawable its own state, so the tint does not spread to other uses
            // of the same resource.
            Drawable mutated = icon.mutate();
            DrawableCompat.setTint(mutated, CommonUtils.getPrimaryColor(coreApp));
            // SRC_IN paints the tint only where the icon has alpha, which keeps the icon's shape.
            DrawableCompat.setTintMode(mutated, PorterDuff.Mode.SRC_IN);
            // The bounds are a square 40dp on each side, converted to pixels.
            int dim = DisplayUtil.dpToPxRounded(40);
            mutated.setBounds(0, 0, dim, dim);
        }
        // If the drawable is missing, the view is given a null image.
        imageView.setImageDrawable(icon);
    }

    @Override
    public final void onClick(View view) {
        Random random = CoreApp.RANDOM;
        PrefWnd.openMoreApps((CoreApp) BaseApplication.getInstance());
    }
}

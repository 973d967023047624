/*
 * Anti-aliased Paint that composites with a chosen Porter-Duff mode and ignores text locale
 * updates; the other two constructors set no transfer mode.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.LocaleList;

public final class AlphaPaint extends Paint {
    public AlphaPaint(PorterDuff.Mode mode) {
        super(Paint.ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(mode));
    }

    /**
     * Calls to set text locales are dropped, so this paint never changes its locales through this
     * method.
     */
    @Override
    public final void setTextLocales(LocaleList locales) {
        /* no op */
    }

    public AlphaPaint() {}

    public AlphaPaint(int flags) {
        super(flags);
    }
}

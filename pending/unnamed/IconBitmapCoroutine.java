package unnamed;

import android.graphics.Bitmap;

@gbo(c = "com.lorsaza.gphone.app2sd.misc.AppIconUtils$_GetBitmapOfAppIcon$bmp$1", f = "AppIconUtils.kt", l = {}, m = "invokeSuspend")
public final class IconBitmapCoroutine extends hak implements gvl {
    public final int size;

    public IconBitmapCoroutine(int size, ns<? super IconBitmapCoroutine> continuation) {
        super(2, (ns) continuation);
        this.size = size;
    }

    @Override
    public final Object 孎(Object obj, Object obj2) {
        return ((IconBitmapCoroutine) 纊((hwi) obj, (ns) obj2)).鸆(ffp.黂);
    }

    @Override
    public final ns<ffp> 纊(Object obj, ns<?> continuation) {
        // The fresh instance keeps size, so a restarted block builds the same bitmap.
        return (ns<ffp>) (ns) new IconBitmapCoroutine(this.size, (ns) continuation);
    }

    @Override
    public final Object 鸆(Object obj) {
        x.黂(obj);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        int i = this.size;
        return Bitmap.createBitmap(i, i, config);
    }
}

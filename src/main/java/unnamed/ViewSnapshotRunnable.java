/*
 * Prepares a ViewTargetTooltip before it is shown. It stores the view's on-screen bounds, takes a
 * one-time bitmap snapshot of the view, and then runs the given callback.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public final class ViewSnapshotRunnable implements Runnable {
    public final ViewTargetTooltip holder;
    public final Runnable callback;

    public ViewSnapshotRunnable(ViewTargetTooltip holder, Runnable showAction) {
        this.holder = holder;
        this.callback = showAction;
    }

    @Override
    public final void run() {
        ViewTargetTooltip viewTargetTooltip = this.holder;
        Runnable runnable = this.callback;
        int[] location = new int[2];
        viewTargetTooltip.view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        View view = viewTargetTooltip.view;
        // Bounds are refreshed on every run; for example, a view at (40, 100) sized 200 by 50
        // gives Rect(40, 100, 240, 150).
        viewTargetTooltip.targetBounds = new Rect(left, top, view.getWidth() + left, location[1] + view.getHeight());
        // Take a bitmap snapshot of the view once
        if (viewTargetTooltip.snapshot == null && viewTargetTooltip.view.getWidth() > 0 && viewTargetTooltip.view.getHeight() > 0) {
            // A view with zero width or height gets no snapshot, since createBitmap needs positive
            // sizes, but the callback still runs.
            Bitmap createBitmap = Bitmap.createBitmap(viewTargetTooltip.view.getWidth(), viewTargetTooltip.view.getHeight(), Bitmap.Config.ARGB_8888);
            viewTargetTooltip.view.draw(new Canvas(createBitmap));
            Resources resources = viewTargetTooltip.view.getContext().getResources();
            BitmapDrawable drawable = new BitmapDrawable(resources, createBitmap);
            viewTargetTooltip.snapshot = drawable;
            // The drawable's bounds start at (0,0) and use its intrinsic size, not the view's
            // screen position.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), viewTargetTooltip.snapshot.getIntrinsicHeight());
        }
        runnable.run();
    }
}

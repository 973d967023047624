/*
 * Draws the theme's list divider after each RecyclerView child, inset at the start and end by
 * fixed pixel offsets, for vertical or horizontal lists. Each divider is placed at the child's
 * decorated bottom or right edge plus its translation, so it moves with animating items, and the
 * canvas is clipped to the padded area when the parent clips to padding.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class InsetDividerItemDecoration extends DividerItemDecoration {

    // When set, no divider is drawn after the last child.
    public boolean reverseLayout;
    /**
     * Checked in the constructor to be HORIZONTAL or VERTICAL; selects which branch of onDraw
     * runs.
     */
    public final int orientation;
    /**
     * Pixel insets along the divider's length: left and right for vertical lists, top and bottom
     * for horizontal ones.
     */
    public final int startOffset;
    public final int endOffset;

    /**
     * Reused for every child on each draw instead of allocating a Rect per child.
     */
    public final Rect bounds;

    public InsetDividerItemDecoration(Context context, int orientation, int startOffset, int endOffset) {
    	super(context, orientation);

        // The drawable comes from the theme's listDivider; if the theme gives none, getDrawable()
        // stays null and onDraw draws nothing.
        final TypedArray typedArray = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        final Drawable divider = typedArray.getDrawable(0);
        if (divider != null) {
            setDrawable(divider);
        }
        typedArray.recycle();

        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        setOrientation(orientation);

        this.orientation = orientation;
        this.startOffset = startOffset;
        this.endOffset = endOffset;

        bounds = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The state-taking overload only forwards, so both entry points draw the same way.
        onDraw(canvas, parent);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent) {
        if (parent.getLayoutManager() == null || getDrawable() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            canvas.save();
            final int left;
            final int right;

            if (parent.getClipToPadding()) {
            	left = parent.getPaddingLeft() + startOffset;
                // With a width of 400, paddings of 16 and offsets 72 and 0, left is 16 + 72 = 88
                // and right is 400 - 16 - 0 = 384.
                right = parent.getWidth() - parent.getPaddingRight() - endOffset;
                canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            } else {
            	left = startOffset;
                right = parent.getWidth() - endOffset;
            }

            // reverseLayout lowers the last index by one, so the final child gets no divider; with
            // no children lastIndex is negative and the loop does not run.
            final int lastIndex = parent.getChildCount() - 1 + (reverseLayout ? -1 : 0);
            for (int i = 0; i <= lastIndex; i++) {
                final View child = parent.getChildAt(i);
                parent.getDecoratedBoundsWithMargins(child, bounds);
                final float translationY = child.getTranslationY();
                // A NaN translation stops drawing with an exception instead of being passed to
                // Math.round, which would turn it into 0.
                if (Float.isNaN(translationY)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                final int bottom = bounds.bottom + Math.round(translationY);
                // The divider sits inside the item's bounds, its bottom on the decorated bottom
                // edge and its top one intrinsic height above.
                final int top = bottom - getDrawable().getIntrinsicHeight();
                getDrawable().setBounds(left, top, right, bottom);
                getDrawable().draw(canvas);
            }
            canvas.restore();
        } else {
            canvas.save();
            final int top;
            final int bottom;
            if (parent.getClipToPadding()) {
            	top = parent.getPaddingTop() + startOffset;
                bottom = parent.getHeight() - parent.getPaddingBottom() - endOffset;
                canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
            	top = startOffset;
                bottom = parent.getHeight() - endOffset;
            }
            final int lastIndex = parent.getChildCount() - 1 + (reverseLayout ? -1 : 0);
            for (int i = 0; i <= lastIndex; i++) {
                final View child = parent.getChildAt(i);
                // The layout manager used here is non-null because the check at the top of onDraw
                // returns early otherwise.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                final float translationX = child.getTranslationX();
                if (Float.isNaN(translationX)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                final int right = bounds.right + Math.round(translationX);
                // As in the vertical branch, the divider ends on the decorated right edge and
                // starts one intrinsic width to its left.
                final int left = right - getDrawable().getIntrinsicWidth();
                getDrawable().setBounds(left, top, right, bottom);
                getDrawable().draw(canvas);
            }
            canvas.restore();
        }
    }
}

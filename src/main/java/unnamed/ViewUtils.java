package unnamed;

import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * View look-ups and small view set-up helpers shared by the windows, fragments and adapters.
 * The find methods return null when the view is absent; the require methods throw.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findChildView(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findSubview(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T find(View parent, int id) {
        return findView(parent, id);
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return findView(parent, id);
    }

    public static View findChild(View parent, int id) {
        return parent.findViewById(id);
    }

    public static View lookupView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T requireView(View parent, int id) {
        T view = findView(parent, id);
        if (null == view) {
            throw new IllegalStateException("No view with id "
                    + parent.getResources().getResourceName(id) + " in " + parent);
        }
        return view;
    }

    public static <T extends View> T requireViewById(View parent, int id) {
        return requireView(parent, id);
    }

    public static <T extends View> T findViewRequired(View parent, int id) {
        return requireView(parent, id);
    }

    public static View initView(View parent, int id) {
        return requireView(parent, id);
    }

    public static void requireNonNull(Object view) {
        if (null == view) {
            throw new NullPointerException("view is null");
        }
    }

    /**
     * Puts the bounds of child, in the coordinates of root, into out.
     */
    public static void getRelativeRect(View root, View child, Rect out) {
        int[] rootPos = new int[2];
        int[] childPos = new int[2];
        root.getLocationInWindow(rootPos);
        child.getLocationInWindow(childPos);
        int left = childPos[0] - rootPos[0];
        int top = childPos[1] - rootPos[1];
        out.set(left, top, left + child.getWidth(), top + child.getHeight());
    }

    public static void setEnabledRecursive(ViewGroup group, boolean enabled) {
        group.setEnabled(enabled);
        for (int i = 0, n = group.getChildCount(); i < n; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabledRecursive((ViewGroup) child, enabled);
            }
            else {
                child.setEnabled(enabled);
            }
        }
    }

    // Padding helpers: the list keeps its own padding and gets the insets on top of it, and it
    // scrolls under the padded area.

    public static void applyVerticalInsets(View view, int top, int bottom) {
        addPadding(view, 0, top, bottom);
    }

    public static void setPadding(View view, int top, int bottom) {
        addPadding(view, 0, top, bottom);
    }

    public static void applyExtraPadding(View view, int top, int bottom) {
        addPadding(view, 0, top, bottom);
    }

    public static void applyBottomInset(View view, int top, int bottom) {
        addPadding(view, 0, top, bottom);
    }

    public static void setHorizontalAndBottomPadding(View view, int horizontal, int bottom) {
        addPadding(view, horizontal, 0, bottom);
    }

    private static void addPadding(View view, int horizontal, int top, int bottom) {
        view.setPadding(view.getPaddingLeft() + horizontal, view.getPaddingTop() + top,
                view.getPaddingRight() + horizontal, view.getPaddingBottom() + bottom);
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
    }

    // Touch feedback: rows get the bounded ripple of the theme, icons the borderless one.

    public static void applyRipple(View view) {
        setThemeBackground(view, android.R.attr.selectableItemBackground);
    }

    public static void setupHintButton(View view) {
        setThemeBackground(view, android.R.attr.selectableItemBackground);
    }

    public static void setTouchFeedback(View view) {
        setThemeBackground(view, android.R.attr.selectableItemBackgroundBorderless);
    }

    public static void prepare(ImageView view) {
        setThemeBackground(view, android.R.attr.selectableItemBackgroundBorderless);
    }

    public static void initIcon(ImageView view) {
        setThemeBackground(view, android.R.attr.selectableItemBackgroundBorderless);
    }

    private static void setThemeBackground(View view, int attr) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[] {attr});
        try {
            view.setBackground(a.getDrawable(0));
        }
        finally {
            a.recycle();
        }
        view.setClickable(true);
    }
}

package unnamed;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * App labels for the lists: a system app that runs its factory version (not updated) is shown in
 * italics, every other app as plain text.
 */
public final class LabelUtils {
    private LabelUtils() {
    }

    public static CharSequence formatLabel(String label, boolean notSystemOrUpdated, boolean isSystem) {
        if (null == label || !isSystem || notSystemOrUpdated) {
            return label;
        }
        SpannableString text = new SpannableString(label);
        text.setSpan(new StyleSpan(Typeface.ITALIC), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}

package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleConfWnd;

/**
 * The text alignment spinner of the circle widget's settings: maps the position back to the
 * stored alignment value (the inverse of the mapping in WidgetCircleConfWnd.onCreate) and
 * redraws the preview.
 */
public final class CircleConfStyleListener implements AdapterView.OnItemSelectedListener {
    /** Alignment value for each spinner position. */
    public static final int[] ALIGN_OF_POSITION = {0, 1, 4, 2, 3};

    public final WidgetCircleConfWnd confWnd;

    public CircleConfStyleListener(WidgetCircleConfWnd wnd) {
        this.confWnd = wnd;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= ALIGN_OF_POSITION.length) {
            return;
        }
        confWnd.config.textAlign = ALIGN_OF_POSITION[position];
        confWnd.invalidatePreview();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

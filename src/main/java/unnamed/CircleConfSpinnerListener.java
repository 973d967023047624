/*
 * Connects a spinner in the circle widget configuration window to its config. The selected
 * position is used directly as the width value, so spinner item 3 stores a width of 3.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleConfWnd;

/**
 * Stores the selected spinner position as the inner stroke width value and refreshes the preview.
 */
public final class CircleConfSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final WidgetCircleConfWnd confWnd;

    public CircleConfSpinnerListener(WidgetCircleConfWnd wnd) {
        this.confWnd = wnd;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // A negative position, such as AdapterView's -1 for no selection, is ignored, so the
        // config keeps its last width and the preview is not redrawn.
        if (position >= 0) {
            confWnd.config.innerStrokeWidth = position;
            confWnd.invalidatePreview();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleConfWnd;

/**
 * The storage spinner of the circle widget's settings: the chosen option's id becomes the style
 * (which volumes the circle shows), the sizes are read again for it and the preview redrawn.
 */
public final class CircleConfPartListener implements AdapterView.OnItemSelectedListener {
    public final WidgetCircleConfWnd confWnd;

    public CircleConfPartListener(WidgetCircleConfWnd wnd) {
        this.confWnd = wnd;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CircleWidgetConfig config = confWnd.config;
        // Positions index optionIds, which initOptions filled with the spinner's labels.
        if (position < 0 || position >= config.optionIds.length) {
            return;
        }
        config.style = config.optionIds[position];
        config.refreshUsage(confWnd);
        confWnd.invalidatePreview();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsConfWnd;

/**
 * Check listener of the find-apps widget settings (kind 0): the label size and letters can be
 * edited only while the label is shown.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final WidgetFindAppsConfWnd wnd;
    public final int kind;

    public CheckChangeListener(WidgetFindAppsConfWnd wnd, int kind) {
        this.wnd = wnd;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (kind == 0) {
            ((View) wnd.spinnerLoader.getValue()).setEnabled(isChecked);
            ((View) wnd.editTextLoader.getValue()).setEnabled(isChecked);
        }
    }
}

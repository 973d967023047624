package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.setup.AppSetupWnd;
import com.lorsaza.gphone.app2sd.setup.StepFragmentBase;

/**
 * Click handler of the setup window's buttons (0 primary, 1 secondary). The shown step gets the
 * click first; a primary click it leaves alone moves to the next step, or closes the window after
 * the last one.
 */
public final class SetupClickListener implements View.OnClickListener {
    public final AppSetupWnd wnd;
    public final int button;

    public SetupClickListener(AppSetupWnd wnd, int button) {
        this.wnd = wnd;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        final Fragment step = wnd.getSupportFragmentManager().findFragmentById(R.id.wndAppSetup_frmStep);
        if (step instanceof StepFragmentBase && ((StepFragmentBase) step).onButtonClick(button)) {
            return;
        }
        if (0 == button && !((AppSetupWnd.SetupViewModel) wnd.viewModel.getValue()).advance()) {
            wnd.finish();
        }
    }
}

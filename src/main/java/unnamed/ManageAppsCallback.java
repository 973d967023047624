/*
 * Connects the window's search state events to its ManageAllAppsFrg fragment. Accept and cancel
 * both clear the fragment's filter text and turn the window's action mode on or off. Each message
 * becomes the new filter text.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;
import com.lorsaza.gphone.app2sd.wnd.ManageAllAppsWnd;

public final class ManageAppsCallback implements StateCallback
{

    public final ManageAllAppsWnd wnd;

    public ManageAppsCallback(ManageAllAppsWnd _wnd)
    {
        wnd = _wnd;
    }

    @Override
    public final void onAccept()
    {
        int i = FlagConstants.DEFAULT_MODE;
        // The fragment is looked up by id on every event; if it is missing, the filter step is
        // skipped but the action mode still changes.
        Object obj = (ManageAllAppsFrg)wnd.getSupportFragmentManager().findFragmentById(2131296347);
        if (obj != null)
        {
            ((ManageAllAppsFrg) (obj)).applyFilterText(null);
        }
        wnd.setActionModeActive(true);
    }

    @Override
    public final void onCancel()
    {
        int i = FlagConstants.DEFAULT_MODE;
        Object obj = (ManageAllAppsFrg)wnd.getSupportFragmentManager().findFragmentById(2131296347);
        if (obj != null)
        {
            ((ManageAllAppsFrg) (obj)).applyFilterText(null);
        }
        wnd.setActionModeActive(false);
    }

    @Override
    public final void onMessage(String s)
    {
        int i = FlagConstants.DEFAULT_MODE;
        ManageAllAppsFrg manageappsfrg = (ManageAllAppsFrg)wnd.getSupportFragmentManager().findFragmentById(2131296347);
        if (manageappsfrg != null)
        {
            // Messages pass the raw string, and unlike accept and cancel they leave the action
            // mode as it is.
            manageappsfrg.applyFilterText(s);
        }
    }

    @Override
    public final boolean isEnabled()
    {
        // Always enabled; SearchFilterListener instead depends on its search view.
        return true;
    }
}

/*
 * Broadcast receiver that redraws the storage fragment's statistics when a status-updated
 * broadcast arrives. It does nothing for other actions, for status codes other than 1 or 2, or
 * when the fragment has no root view.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AppStatusReceiver extends BroadcastReceiver
{
    public final AppStorageFragment host;

    public AppStatusReceiver(AppStorageFragment host)
        {
            super();
            this.host = host;
        }

    @Override
    public final void onReceive(Context context, Intent intent)
        {
            String action;
            // An intent without an action is dropped here, before equals would be called on null.
            if ((action = intent.getAction()) == null)
                {
                    return;
                }
            if (action.equals("com.lorsaza.gphone.app2sd.widget.AppMgrSrvc.ActionStatusUpdated"))
                {
                    // A missing "su" extra reads as 0, so it triggers no refresh.
                    int intExtra = intent.getIntExtra("su", 0);
                    if (intExtra == 2 || intExtra == 1)
                        {
                            AppStorageFragment hostFragment3;
                            View view2 = (hostFragment3 = this.host).rootView;
                            // bindStats needs the fragment's root view, so the update is skipped
                            // while there is none.
                            if (view2 != null)
                                {
                                    hostFragment3.bindStats(view2);
                                }
                        }
                }
        }
}

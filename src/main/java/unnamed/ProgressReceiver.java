package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorsaza.gphone.app2sd.acs.PersistentWaitToastSrvc;

/**
 * Shows in the waiting overlay the app that the batch is at, as the accessibility service
 * reports it ("pm"); an empty report leaves the text as it was.
 */
public final class ProgressReceiver extends BroadcastReceiver {
    public final PersistentWaitToastSrvc srvc;

    public ProgressReceiver(PersistentWaitToastSrvc srvc) {
        this.srvc = srvc;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String pkgName = intent.getStringExtra("pm");
        if (!TextUtils.isEmpty(pkgName) && null != srvc.messageView) {
            srvc.messageView.setText(pkgName);
        }
    }
}

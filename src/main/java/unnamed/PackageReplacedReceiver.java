package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The system's MY_PACKAGE_REPLACED, which the new version of the app gets once it is installed,
 * goes to the app's version hooks (AsyncTaskBase.instance, the NewVersionReceiver that CoreApp
 * sets): the replacement is logged, then the new-version notice is posted.
 */
public final class PackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final AsyncTaskBase hooks = AsyncTaskBase.instance;
        if (hooks != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            hooks.attachContext(context);
            hooks.detachContext(context);
        }
    }
}

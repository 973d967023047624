/*
 * Posts a new-version notification when the stored last_ver preference is older than the running
 * versionCode. attachContext passes an "app replaced" message carrying the app title to
 * LogFileManager.isLogEnabled. detachContext resets the version notice on the first use.
 * Otherwise, when the stored version is older and notification permission is granted, it builds
 * and posts a notification that opens the main activity. The task-style members inherited from the
 * base class are empty stubs.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

public final class NewVersionReceiver extends AsyncTaskBase {
    @Override
    public final void detachContext(Context ctx) {
        // With a use count of 0 or 1, the version notice is reset through PrefWnd and nothing is
        // posted.
        if (PrefWnd.getAppUseCount(ctx) <= 1) {
            PrefWnd.resetVersionNotification(ctx);
        } else if (PrefWnd.PrefsFragment.getPrefs(ctx).getInt("last_ver", -1) < ((CoreApp) AppBase.getInstance()).versionCode) {
            if (NotificationPermission.isGranted(ctx)) {
                Intent intent = new Intent(ctx, ((CoreApp) AppBase.getInstance()).getMainActivityClass());
                // The intent's own URI string becomes its data. PendingIntent matching compares
                // data but not extras, so the data takes part in the match.
                intent.setData(Uri.parse(intent.toUri(1)));
                // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's
                // extras instead of keeping old ones.
                PendingIntent piRunMain = PendingIntentHelper.getActivity(ctx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationManager nm = (NotificationManager) ctx.getSystemService("notification");
                String defChannelId = ctx.getString(R.string.txt_new_version, ((CoreApp) AppBase.getInstance()).getDisplayName());
                // The "bl_new_version" channel is created on first use, named with the localized
                // new-version title.
                String channelId = NotificationPermission.ChannelCompat.getOrCreateChannel(ctx, "bl_new_version", defChannelId);
                NotificationCompat.Builder nb = new NotificationCompat.Builder(ctx, channelId);
                nb.setColor(-769226);
                nb.setSmallIcon((int) R.drawable.ic_notify_16dp);
                nb.setOnlyAlertOnce(true);
                nb.setAutoCancel(true);
                nb.setContentTitle(ctx.getString(R.string.txt_new_version, ((CoreApp) AppBase.getInstance()).getDisplayName()));
                nb.setContentText(ctx.getString(R.string.txt_new_version_msg));
                nb.setContentIntent(piRunMain);
                nb.setWhen(0L);
                // The launcher icon becomes the large icon only when it loads as a BitmapDrawable;
                // any other drawable or failure leaves the notification without one.
                try {
                    Bitmap bmLarge = null;
                    Resources resources = ctx.getResources();
                    Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_launcher, null);
                    if (drawable instanceof BitmapDrawable) {
                        bmLarge = ((BitmapDrawable) drawable).getBitmap();
                    }
                    if (bmLarge != null) {
                        nb.setLargeIcon(bmLarge);
                    }
                } catch (Exception e) {
                }
                try {
                    // The fixed id 100 makes a repeat post replace the earlier notification, and
                    // setOnlyAlertOnce keeps the replacement silent. A failure to post is ignored.
                    nm.notify(100, nb.build());
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public final void attachContext(Context ctx) {
        LogFileManager.isLogEnabled(ctx, "app replaced-v" + ((CoreApp) AppBase.getInstance()).getAppTitle());
    }

    // The app's version hooks use only the two context calls above; the task members of the
    // shared base do nothing here.
    @Override
    public final RemoteService getRemoteService() {
        return null;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final Object doInBackground(Object... params) {
        return null;
    }

    @Override
    public final void onUncaughtException(Thread paramThread, Throwable paramThrowable) {
    }

    @Override
    public final void onPostExecute(Object result) {
    }

    @Override
    public final void release() {
    }

    @Override
    public final void onError(Throwable err) {
    }
}

/*
 * Handles five message codes for the list fragment. Code 120 rereads an entry's ApplicationInfo in
 * listModes 2 and 3 and starts loader 0 when the enabled flag changed. Code 611 checks the signing
 * certificate digest and may post 612. Codes 110 and 112 show and hide the status text, and 112
 * also reloads the list. Code 130 reloads package sizes through fragment.appBuilder. All state
 * lives in the fragment's fields, loaderCallbacks and handler.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;

import com.lorsaza.gphone.app2sd.group.SizeHistoryUpdateWorker;

import unnamed.AppInfoEntry;
import unnamed.StringDecoder;
import unnamed.CacheSizeTask;
import unnamed.CoroutineUtils;
import unnamed.DeviceChecks;
import unnamed.LogFileManager;
import unnamed.PackageUtils;
import unnamed.PkgSizeManager;
import unnamed.StorageUtils2;

/**
 * Runs the list screen's delayed work on the given looper. Every message is dropped while
 * fragment.getActivity() returns null, so senders may post after the fragment has gone away.
 */
public final class MessageHandler extends Handler {
    public final ManageAllAppsFrg fragment;

    public MessageHandler(ManageAllAppsFrg fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        switch (msg.what) {
            case 120: {
                AppInfoEntry entry = (AppInfoEntry) msg.obj;
                if (fragment.listMode == 3
                    || fragment.listMode == 2) {
                    PackageManager pm = context.getPackageManager();
                    String pkg = entry.packageName;
                    ApplicationInfo info = AppInfoEntry.findApplicationInfo(pm, pkg);
                    if (info != null) {
                        entry.applicationInfo = info;
                        // Work happens only when the enabled flag changes. For example, an entry
                        // stored as enabled whose fresh info says disabled updates CacheSizeTask
                        // for pkg and, if loader 0 is idle, resets its sizes and starts that
                        // loader.
                        boolean wasEnabled = entry.enabled;
                        entry.enabled = info.enabled;
                        if (wasEnabled != entry.enabled) {
                            CacheSizeTask.updatePackage(context, pkg);
                            ManageAllAppsFrg.AppLoaderCallbacks callback = fragment.loaderCallbacks;
                            LoaderManager manager = LoaderManager.getInstance(fragment);
                            // only start the size loader when it isn't running already
                            if (manager.getLoader(0) != null) {
                                // This call only records the message; its return value is not
                                // used.
                                LogFileManager.isLogEnabled(fragment.getActivity(),
                                    "get pkg size for [" + pkg + "]: loader is running, ignored!");
                            } else {
                                entry.resetSizes();
                                manager.initLoader(0, null, callback);
                            }
                        }
                    }
                }
            }
            break;
            case 611: {
                // compare the digest of the signing certificate with the expected one
                String digest = null;
                Signature sign = PackageUtils.getAppSignature(context);
                if (sign != null) {
                    digest = StorageUtils2.md5OfString(sign.toCharsString());
                }
                String retval = "";
                try {
                    retval = StringDecoder.decode("RUI1QjA2QzY5MjU3RUM3Nzg0NUQzNUE0MjI0MDJBREM=");
                } catch (Exception e) {
                }
                // A null digest, from a missing signature, or any difference from the decoded
                // value posts 612 through fragment.handler after 1200 ms. If decoding throws,
                // retval keeps its initial value.
                if (digest == null || !digest.equals(retval)) {
                    fragment.handler.sendEmptyMessageDelayed(612, 1200L);
                }
            }
            break;
            case 110: {
                // The status text is shown only while fragmentCallbackHelper.shown holds. Message 112 hides
                // it again.
                if (fragment.fragmentCallbackHelper.shown) {
                    final ManageAllAppsFrg holder = fragment.placeholder.owner;
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(2131886319);
                }
            }
            break;
            case 112: {
                // Unlike 110, this message acts whether or not fragmentCallbackHelper.shown holds,
                // and it skips only the text reset when statusText is null.
                final ManageAllAppsFrg holder = fragment.placeholder.owner;
                if (holder.statusText != null) {
                    holder.statusText.setText(null);
                    holder.statusText.setVisibility(View.INVISIBLE);
                }

                // The size history worker is started with 0L only on Android 10 or later, while
                // reloadAll and maybeOpenFreeAllCache run on every version.
                if (DeviceChecks.isAndroid10OrLater()) {
                    SizeHistoryUpdateWorker.Companion.startHistoryUpdate(context, 0L);
                }
                fragment.reloadAll();
                ManageAllAppsFrg.maybeOpenFreeAllCache(fragment);
                if (fragment.swipeRefresh != null) {
                    // setRefreshing(false) is called only while the layout is enabled and its refreshing
                    // flag is set.
                    if (fragment.swipeRefresh.isEnabled()
                        && fragment.swipeRefresh.isRefreshing()) {
                        fragment.swipeRefresh.setRefreshing(false);
                    }
                }
            }
            break;
            case 130: {
                // SelectionChangeListener posts code 130 to fragment.handler when the list
                // changed. The toast reuses string 2131886319 from message 110, and loadSizes is
                // then called with true and the fragment's loader callbacks.
                CoroutineUtils.showToastFromResource(context, 2131886319,
                    Toast.LENGTH_SHORT);
                PkgSizeManager sizeManager = fragment.appBuilder;
                ManageAllAppsFrg.AppLoaderCallbacks callback = fragment.loaderCallbacks;
                sizeManager.loadSizes(fragment.getActivity(),
                    LoaderManager.getInstance(fragment), true, callback);
            }
            break;
        }
    }
}

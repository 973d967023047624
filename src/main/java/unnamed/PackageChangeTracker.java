/*
 * Tracks package installs, updates and removals between calls. It stores a
 * versionCode:lastUpdateTime tag per package name in an MMKV store, along with the boot count and
 * the last change sequence number. Holder seeds the store with every installed package on first
 * use. refresh then compares only the changed packages against the stored tags and reports each
 * one to a listener with a status code.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ChangedPackages;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public final class PackageChangeTracker {
    /**
     * Status 1 means no tag was stored, and the tag is saved. Status 3 means the new tag differs,
     * and it replaces the old one. Status 4 means it matches, and nothing is written. Status 2
     * means the package is gone, and its key is removed. The method is synchronized so that calls
     * on the shared instance do not interleave store updates.
     */
    public final synchronized void refresh(Context ctx, PackageReceiverRegistry.Listener listener) {
        final MmkvStore store = ServiceLocator.getStore(ctx, "PkgChgAppDb");
        final MmkvStore.Editor editor = store.new Editor();
        store.getLong(":time");
        // A boot count that differs from the stored one, which defaults to 0 when absent, resets
        // the sequence to 0 and saves both values.
        final int lastBootCnt = store.getInt(0, ":boot_cnt");
        final int bootCnt = AppEnvironment.getBootCount(ctx);
        int seq;
        // change sequence numbers start over after a reboot
        if (bootCnt != lastBootCnt) {
            seq = 0;
            editor.putInt(bootCnt, ":boot_cnt");
            editor.putInt(seq, ":seq");
        } else {
            seq = store.getInt(0, ":seq");
        }
        final PackageManager pm = ctx.getPackageManager();
        // When this is null, only the time stamp check and the apply below run.
        final ChangedPackages changedPkgs = AndroidApi.getChangedPackages(pm, seq);

        if (null != changedPkgs) {
            // Saving the returned sequence number makes the next call ask only for later changes.
            editor.putInt(changedPkgs.getSequenceNumber(), ":seq");
            final List<String> pkgs = AndroidApi.getChangedPackageNames(changedPkgs);
            final StringBuilder sb = new StringBuilder();

            for (String pkgName : pkgs) {
                if (TextUtils.isEmpty(pkgName)) {
                    continue;
                }

                final String lastTag = store.getString(pkgName, "");
                // a stored tag means the package was known before
                final boolean trueUpdate = !TextUtils.isEmpty(lastTag);

                try {
                    final PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                    final long versionCode = PackageUtils.getVersionCode(packageInfo);
                    final long lastUpdate = packageInfo.lastUpdateTime;
                    // For example, version 42 with last update time 5000 gives the tag 42:5000.
                    sb.setLength(0);
                    sb.append(versionCode);
                    sb.append(':');
                    sb.append(lastUpdate);
                    final String tag = sb.toString();

                    if (trueUpdate) {
                        if (false == tag.equals(lastTag)) {
                            listener.onPackageStatus(3, pkgName);
                            editor.putObject(tag, pkgName);
                        } else {
                            listener.onPackageStatus(4, pkgName);
                        }
                    } else {
                        listener.onPackageStatus(1, pkgName);
                        editor.putObject(tag, pkgName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package the manager no longer knows reports status 2 and loses its tag, so
                    // a later install of it reports status 1.
                    listener.onPackageStatus(2, pkgName);
                    editor.remove(pkgName);
                } catch (Exception e) {
                    // skip packages that cannot be read
                }
            }
        }

        // The time stamp is refreshed only when something was written or a clear was requested,
        // and that includes the reset for a new boot count.
        if (editor.clearRequested || !editor.pending.isEmpty()) {
            editor.putLong(System.currentTimeMillis(), ":time");
        }
        editor.apply(true);
    }

    /**
     * Holds the single tracker, built when this class is first accessed; that first build also
     * seeds the store if it has no time stamp.
     */
    public static final class Holder {
        public static final PackageChangeTracker Instance;

        static {
            PackageChangeTracker instance = new PackageChangeTracker();
            final Context ctx = BaseApplication.getInstance();
            final MmkvStore store = ServiceLocator.getStore(ctx, "PkgChgAppDb");

            if (!store.contains(":time")) {
                // Off the main thread on Android 11 or later, seeding first polls every 100 ms
                // until the query-all agreement is given, and an interrupt ends the wait early. On
                // the main thread it never waits.
                if (!ProcessUtils.isMainThread()) {
                    if (DeviceChecks.isAndroid11OrLater()) {
                        if (!QueryAllPkgsPermDialog.AgreementStore.hasAgreedToQueryAll()) {
                            // wait for user agreement
                            while (!QueryAllPkgsPermDialog.AgreementStore.hasAgreedToQueryAll()) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                        }
                    }
                }

                final PackageManager pm = ctx.getPackageManager();
                final MmkvStore.Editor editor = store.new Editor();

                try {
                    // Seeds the time, the boot count, the current sequence (0 when there is none)
                    // and a tag for each installed package, so the first refresh reports only
                    // later changes.
                    editor.putLong(System.currentTimeMillis(), ":time");
                    editor.putInt(AppEnvironment.getBootCount(ctx), ":boot_cnt");
                    ChangedPackages changedPkgs = AndroidApi.getAllChangedPackages(pm);
                    editor.putInt((null != changedPkgs) ? changedPkgs.getSequenceNumber() : 0, ":seq");
                    final StringBuilder sb = new StringBuilder();

                    for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                        final String pkgName = pkg.packageName;

                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }

                        final long versionCode = PackageUtils.getVersionCode(pkg);
                        final long lastUpdate = pkg.lastUpdateTime;
                        sb.setLength(0);
                        sb.append(versionCode);
                        sb.append(':');
                        sb.append(lastUpdate);
                        final String tag = sb.toString();
                        editor.putObject(tag, pkgName);
                    }
                } catch (Throwable t) {
                    // Any failure is logged, and whatever was already put is still applied below;
                    // Instance is set either way.
                    Logger2.logException(ctx, "failed to get installed packages", t, false);
                }

                editor.apply(true);
            }

            Instance = instance;
        }
    }
}

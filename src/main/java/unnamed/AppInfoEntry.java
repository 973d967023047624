/*
 * Builds a snapshot of one installed package from PackageManager: system and user flags, a
 * decorated label, whether the app can be moved to another storage volume, feature bits such as
 * widget or boot receiver, version, install times and installer. Moving is judged partly through
 * hidden PackageManager and ApplicationInfo members reached by reflection; their handles sit in
 * static fields shared by every entry. Sizes start at -1 in public fields, and the size getters
 * add only positive values, so unknown parts count as zero. Answers that need further lookups
 * (launchable, module, device admin, home) are worked out on first call and cached per entry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.BaseBundle;
import android.os.Build;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.VolumeInfo;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.app2sd.wnd.RuntimePermissionsWnd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AppInfoEntry {
    /**
     * Integer.MIN_VALUE means the default install location has not been read yet; the first
     * constructor fills it in for all entries.
     */
    public static int cachedDeviceFlags = Integer.MIN_VALUE;
    /**
     * Stays -1 until the first constructor copies SDK_INT into it.
     */
    public static int sdkVersion = -1;
    /**
     * Cached result of isHomeApplication; null until it is first asked.
     */
    public Boolean cachedUninstallable;
    /**
     * 0 means not yet checked, +1 launchable, -1 not launchable; filled in by isLaunchable.
     */
    public byte cachedLaunchable;

    public Long cachedTotalSize = null;

    /**
     * Uses the same three states as cachedLaunchable and is filled in by isMovable on SDK 29 and
     * later.
     */
    public byte cachedMovableState;

    /**
     * Handle on the hidden ApplicationInfo.privateFlags field, looked up once on Android 10 and
     * later.
     */
    public static Field privateFlagsField;

    /**
     * Handle on the hidden ApplicationInfo.isForwardLocked() method, looked up once before Android
     * 10.
     */
    public static Method isForwardLockedMethod;

    /**
     * Cached result of isUninstallable; null until it is first asked.
     */
    public Boolean cachedNotDeviceAdmin;

    public final String packageName, versionName, installerPackage, installerLabel;
    public final long versionCode;
    public String label;
    public ApplicationInfo applicationInfo;
    public long dataSize, codeSize, cacheSize;
    public long externalDataSize, externalCodeSize, externalCacheSize;

    public boolean enabled;

    public final boolean isSystem, isUserApp, isSystemPreinstalled;

    public boolean isStopped, canMove;

    /**
     * Feature bits, set only for movable apps: 0x01 app widget, 0x04 live wallpaper, 0x08 live
     * folder, 0x10 input method, 0x20 boot receiver, 0x40 device admin, 0x80 account
     * authenticator, 0x100 sync adapter.
     */
    public int permissionFlags;

    public final long lastUpdateTime, firstInstallTime;

    /**
     * Set from FLAG_EXTERNAL_STORAGE, so true means the app now sits on external storage.
     */
    public boolean isPreferExternal;

    /**
     * Set when the app is movable, storage permission is held, and SdkInfo.getMoveStatus gives 1
     * or -1.
     */
    public boolean needsMoveWarning;

    public AppInfoEntry(PackageManager pm, String packageName, ApplicationInfo app, boolean force) {
        super();
        if (cachedDeviceFlags == Integer.MIN_VALUE) {
            cachedDeviceFlags = DeviceInfo.getDefaultInstallLocation();
        }
        if (sdkVersion < 0) {
            sdkVersion = Build.VERSION.SDK_INT;
        }

        // Marks every size as unknown (-1) until the real sizes are stored.
        resetSizes();
        this.applicationInfo = app;

        // A null ApplicationInfo counts as enabled.
        this.enabled = !(null != app && !app.enabled);

        this.isSystem = null != app && 0 != (app.flags & ApplicationInfo.FLAG_SYSTEM);
        this.isStopped = null != app && 0 != (app.flags & ApplicationInfo.FLAG_STOPPED);
        // A user app is either not a system app or a system app that was updated. Example:
        // FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP makes both isUserApp and
        // isSystemPreinstalled true, so decorateLabel adds #.
        this.isUserApp = (null != app) && ((0 == (app.flags & ApplicationInfo.FLAG_SYSTEM)) || (0 != (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)));
        this.isSystemPreinstalled = (null != app && (0 != (app.flags & ApplicationInfo.FLAG_SYSTEM)));
        // The answer is not kept here; the call looks up and caches the reflection handle that
        // later isForwardLocked calls use.
        isForwardLocked(app);
        this.packageName = packageName;
        final CoreApp ctx = (CoreApp) BaseApplication.getInstance();
        this.label = decorateLabel(loadAppLabel(ctx, app, pm, packageName), isUserApp, isSystemPreinstalled);

        this.canMove = false;
        if (null != app) {
            isPreferExternal = (0 != (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE));

            // An app already on external storage is marked movable at once, with no volume checks.
            if (isPreferExternal) {
                canMove = true;
            } else {
                final boolean extStrgPerm = RuntimePermissionsWnd.hasStoragePermissions((CoreApp) BaseApplication.getInstance());
                // When a primary volume exists, the volumes the platform offers for this package
                // decide. The hidden getPackageCandidateVolumes is looked up once and kept in
                // HistoryUtil.
                if (null != StorageUtils2.getPrimaryVolumePath(false)) {
                    List<VolumeInfo> candidateVolumes;
                    if (HistoryUtil.getPackageCandidateVolumesMethod == null) {
                        try {
                            HistoryUtil.getPackageCandidateVolumesMethod = PackageManager.class.getDeclaredMethod("getPackageCandidateVolumes", ApplicationInfo.class);
                        } catch (NoSuchMethodException e) {
                            Logger2.log(BaseApplication.getInstance(), "PackageManager.getPackageCandidateVolumes() not found");
                        }
                    }
                    Method method = HistoryUtil.getPackageCandidateVolumesMethod;
                    if (method != null) {
                        try {
                            Object result = method.invoke(pm, app);
                            // A result that is not a List counts as no candidates, so canMove ends
                            // up false.
                            if (result instanceof List) {
                                candidateVolumes = (List) result;
                            } else {
                                candidateVolumes = new ArrayList<>();
                            }
                        } catch (Exception e) {
                            // the hidden call failed: collect the candidate volumes here
                            final BaseApplication ctx1 = BaseApplication.getInstance();
                            final StorageManager storageManager = (StorageManager) ctx1.getSystemService(Context.STORAGE_SERVICE);

                            // The volume the app uses now, taken from the hidden
                            // getPackageCurrentVolume. It stays null if that method is missing or
                            // the call fails.
                            VolumeInfo currentVolume = null;
                            if (HistoryUtil.getPackageCurrentVolumeMethod == null) {
                                try {
                                    HistoryUtil.getPackageCurrentVolumeMethod = PackageManager.class.getDeclaredMethod("getPackageCurrentVolume", ApplicationInfo.class);
                                } catch (NoSuchMethodException ex) {
                                    Logger2.log(BaseApplication.getInstance(), "PackageManager.getPackageCurrentVolume() not found");
                                }
                            }

                            Method method2 = HistoryUtil.getPackageCurrentVolumeMethod;
                            if (method2 != null) {
                                try {
                                    currentVolume = (VolumeInfo) method2.invoke(pm, app);
                                } catch (Exception e2) {
                                    BaseApplication.reportError("failed to call PackageManager.getPackageCurrentVolume()", e2);
                                }
                            }
                            ArrayList<VolumeInfo> result2 = new ArrayList<>();

                            for (final VolumeInfo volume : StorageVolumes.getVolumes(storageManager)) {
                                // When the current volume is known, it is added as is. Every other
                                // volume must pass the checks below, and the internal one (id
                                // private) is added directly.
                                if (currentVolume == null || !Objects.equals(volume, currentVolume)) {
                                    final boolean mHasStoragePermission = RuntimePermissionsWnd.hasStoragePermissions(ctx1);

                                    if ("private".equals(volume.getId())) {
                                        result2.add(volume);
                                    } else {
                                        // A system app is offered no volume beyond the internal
                                        // and current ones.
                                        if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                            continue;
                                        }

                                        int status = SdkInfo.getMoveStatus(pm, app);
                                        // Any other volume needs storage permission or a move
                                        // status other than 1 and -1, and it must be mounted
                                        // writable.
                                        if ((mHasStoragePermission || (status != 1 && status != -1)) && volume.isMountedWritable()) {
                                            if (!volume.isPrimaryPhysical()) {
                                                DiskInfo disk;
                                                // A volume that is not primary physical stays only
                                                // if it is a visible type 0 volume on an SD disk, or
                                                // if it is of type 1.
                                                if (!(volume.getType() == 0 && volume.isVisible() && (disk = volume.getDisk()) != null && disk.isSd()) && volume.getType() != 1) {
                                                    continue;
                                                }
                                            } else if ((app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                                                // The primary physical volume is skipped for an app
                                                // that is already on external storage.
                                                continue;
                                            }
                                            result2.add(volume);
                                        }
                                    }
                                } else {
                                    result2.add(volume);
                                }
                            }
                            candidateVolumes = result2;
                        }
                    } else {
                        candidateVolumes = new ArrayList<>();
                    }
                    // More than one candidate means there is somewhere to go besides the current
                    // place. Example: internal storage plus an SD card gives 2, so canMove is
                    // true.
                    canMove = (candidateVolumes.size() > 1);
                    // A non-system app without storage permission whose move status is -1 still
                    // cannot be moved.
                    if (canMove && (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !extStrgPerm && -1 == SdkInfo.getMoveStatus(pm, app)) {
                        canMove = false;
                    }
                } else {
                    /* miss external storage */
                    CoreApp ctx2 = (CoreApp) BaseApplication.getInstance();
                    // With ignore_lock_apps set, forward-locked apps are excluded too. System apps
                    // are never movable in this branch.
                    final boolean ignoreLock = PrefWnd.PrefsFragment.getPrefs(ctx2).getBoolean("ignore_lock_apps", false);
                    final boolean notSystem = (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0;

                    if (ignoreLock ? !isForwardLocked(app) && notSystem : notSystem) {
                        if (extStrgPerm) {
                            canMove = true;
                        } else {
                            // Without storage permission, only move statuses 2 and 0 allow moving.
                            final int status = SdkInfo.getMoveStatus(pm, app);
                            if (status == 2 || status == 0) {
                                canMove = true;
                            }
                        }
                    }
                }
            }
        }

        this.needsMoveWarning = false;
        if (canMove && RuntimePermissionsWnd.hasStoragePermissions((CoreApp) BaseApplication.getInstance())) {
            final int status;
            // A missing ApplicationInfo is read as status 0, which gives no warning.
            if (app == null) {
                status = 0;
            } else {
                status = SdkInfo.getMoveStatus(pm, app);
            }
            if ((status == 1) || (status == -1)) {
                this.needsMoveWarning = true;
            }
        }

        PackageInfo packageInfo = null;
        // Feature bits need the full PackageInfo with permissions, meta-data, services and
        // receivers, so they are read only for movable apps. Other apps keep 0.
        if (canMove) {
            this.permissionFlags = 0;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
                final String perms[] = packageInfo.requestedPermissions;
                if (null != perms) {
                    for (String perm : perms) {
                        if (null != perm && perm.equals(android.Manifest.permission.RECEIVE_BOOT_COMPLETED)) {
                            this.permissionFlags |= 0x20; // runs at boot
                            break;
                        }
                    }
                }

                final ActivityInfo[] receivers = packageInfo.receivers;
                if (null != receivers) {
                    for (ActivityInfo receiver : receivers) {
                        final BaseBundle meta = receiver.metaData;
                        // A receiver counts as a widget provider if its meta-data holds
                        // android.appwidget.provider, and as a device admin if it is guarded by
                        // BIND_DEVICE_ADMIN.
                        final boolean appWidget = null != meta && meta.containsKey("android.appwidget.provider");
                        final boolean devAdmin = null != receiver.permission && receiver.permission.equals(android.Manifest.permission.BIND_DEVICE_ADMIN);
                        if (appWidget) {
                            permissionFlags |= 1; // app widget
                        }
                        if (devAdmin) {
                            permissionFlags |= 0x40; // device admin
                        }
                        /* check if all done */
                        if ((permissionFlags & 0x41) == 0x41) {
                            // 0x41 is 0x40 (device admin) plus 0x01 (widget); once both bits are
                            // set, the remaining receivers cannot add anything.
                            break;
                        }
                    }
                }

                final ServiceInfo[] services = packageInfo.services;
                if (null != services) {
                    for (ServiceInfo service : services) {
                        final BaseBundle meta = service.metaData;
                        // A service without meta-data cannot carry any of the keys checked below.
                        if (null == meta) {
                            continue;
                        }

                        final boolean hasWallpaper = meta.containsKey("android.service.wallpaper");
                        final boolean hasIme = meta.containsKey("android.view.im");
                        final boolean hasAcct = meta.containsKey("android.accounts.AccountAuthenticator");
                        final boolean hasSync = meta.containsKey("android.content.SyncAdapter");

                        if (hasWallpaper) {
                            permissionFlags |= 4; // live wallpaper
                        }
                        if (hasIme) {
                            permissionFlags |= 0x10; // input method
                        }
                        if (hasAcct) {
                            permissionFlags |= 0x80; // account authenticator
                        }
                        if (hasSync) {
                            permissionFlags |= 0x100; // sync adapter
                        }

                        /* check if all done */
                        if ((permissionFlags & 0x194) == 0x194) {
                            // 0x194 is 0x100 + 0x80 + 0x10 + 0x04, the four service bits; once all
                            // are set, the rest of the list is skipped.
                            break;
                        }
                    }
                }

                final Intent it = new Intent("android.intent.action.CREATE_LIVE_FOLDER");
                it.setPackage(packageName);
                // An activity in this package that answers CREATE_LIVE_FOLDER marks the app as a
                // live-folder provider.
                final ResolveInfo info = pm.resolveActivity(it, 0);
                if (null != info) {
                    permissionFlags |= 8; // live folder
                }
            } catch (Exception ignored) {
                // A failure drops the partly read PackageInfo so that the plain lookup below runs.
                // Bits already set in permissionFlags stay set.
                packageInfo = null;
            }
        }

        if (null == packageInfo) {
            try {
                // Flags 0 are enough for the version and install times. A missing package leaves
                // packageInfo null.
                packageInfo = pm.getPackageInfo(packageName, 0);
            } catch (Exception ignored) {
            }
        }

        if (null != packageInfo) {
            this.lastUpdateTime = packageInfo.lastUpdateTime;
            this.firstInstallTime = packageInfo.firstInstallTime;
            this.versionName = packageInfo.versionName;
            this.versionCode = PackageUtils.getVersionCode(packageInfo);
        } else {
            // For an unknown package, the times and version code are 0 and the version name is
            // null.
            this.lastUpdateTime = 0;
            this.firstInstallTime = 0;
            this.versionName = null;
            this.versionCode = 0;
        }

        String installerPackage = null;
        String installerLabel;
        try {
            installerPackage = pm.getInstallerPackageName(packageName);
            // An empty installer name is treated as no installer, which gives an empty installer
            // label.
            if (TextUtils.isEmpty(installerPackage)) {
                installerPackage = null;
            }

            if (null != installerPackage) {
                // An installer whose ApplicationInfo cannot be found falls back, through
                // loadAppLabel, to its package name unless a label is already cached.
                installerLabel = loadAppLabel(ctx, findApplicationInfo(pm, installerPackage), pm, installerPackage);
            } else {
                installerLabel = "";
            }
        } catch (Exception ignore) {
            installerLabel = "";
        }
        this.installerPackage = installerPackage;
        this.installerLabel = installerLabel;
    }

    /**
     * Returns null when the package is not installed; otherwise returns an entry built with the
     * root-mover setting passed as force.
     */
    public static AppInfoEntry forPackage(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        final ApplicationInfo app = findApplicationInfo(pm, packageName);
        if (null == app) {
            return null;
        }

        return new AppInfoEntry(pm, packageName, app, PrefWnd.isRootAppMoverEnabled(context));
    }

    /**
     * Leaves user apps unchanged. Non-updated system apps get "*", and updated system apps get
     * "#", each joined to the label by FirebaseComponents.concat.
     */
    public static String decorateLabel(String label, boolean isUserApp, boolean isSystemPreinstalled) {
        String text;
        if (!isUserApp) {
            text = "*";
        } else if (isSystemPreinstalled) {
            text = "#";
        } else {
            return label;
        }
        return FirebaseComponents.concat(label, text);
    }

    /**
     * Labels go through AppNamesCache, which is created once under a class lock. On a miss, the
     * label is loaded from the ApplicationInfo. It falls back to the package name when app is null
     * or loading throws, and to a string resource when the label is empty. The result is cached so
     * later calls skip PackageManager.
     */
    public static String loadAppLabel(CoreApp ctx, ApplicationInfo app, PackageManager pm, String packageName) {
        String label;
        if (AppNamesCache.instance == null) {
            synchronized (AppNamesCache.class) {
                if (AppNamesCache.instance == null) {
                    AppNamesCache.instance = new AppNamesCache(ctx.getApplicationContext());
                }
            }
        }
        AppNamesCache cache = AppNamesCache.instance;
        label = cache.get(packageName);
        if (label == null) {
            label = packageName;
            try {
                if (app != null) {
                    label = app.loadLabel(pm).toString();
                }
            } catch (Throwable ignore) {
            }
            if (TextUtils.isEmpty(label)) {
                label = ctx.getString(2131886299);
            }
            cache.put(packageName, label);
        }

        return label;
    }

    @SuppressLint("WrongConstant")
    public static ApplicationInfo findApplicationInfo(PackageManager pm, String pkgName) {
        ApplicationInfo app;
        try {
            app = pm.getApplicationInfo(pkgName, 0);
        } catch (Throwable e) {
            app = null;
        }
        return app;
    }

    /**
     * On Android 10 and later this reads bit 4 of the hidden privateFlags field; earlier releases
     * call the hidden isForwardLocked(). The handle is looked up once and cached statically. A
     * null app, a missing handle or a failed call all give false.
     */
    public static boolean isForwardLocked(ApplicationInfo app) {
        if (app == null) {
            return false;
        }
        if (DeviceChecks.isAndroid10OrLater()) {
            if (privateFlagsField == null) {
                try {
                    Field declaredField = ApplicationInfo.class.getDeclaredField("privateFlags");
                    privateFlagsField = declaredField;
                    declaredField.setAccessible(true);
                } catch (Exception e) {
                }
            }
        } else if (isForwardLockedMethod == null) {
            try {
                isForwardLockedMethod = ApplicationInfo.class.getMethod("isForwardLocked", new Class[0]);
            } catch (Exception e2) {
            }
        }
        if (DeviceChecks.isAndroid10OrLater()) {
            Field field = privateFlagsField;
            if (field != null) {
                try {
                    if ((((Integer) field.get(app)).intValue() & 4) != 0) {
                        return true;
                    }
                    return false;
                } catch (Exception e3) {
                    return false;
                }
            }
        } else {
            Method method = isForwardLockedMethod;
            if (method != null) {
                try {
                    return ((Boolean) method.invoke(app, new Object[0])).booleanValue();
                } catch (Exception e4) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Before SDK 29 the answer is false. On later versions, the first call asks
     * CompatApi.isModuleHidden about the package's module info and caches 1 or -1; an exception is
     * cached as -1.
     */
    public final boolean isMovable(PackageManager packageManager) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (this.cachedMovableState == 0) {
                try {
                    this.cachedMovableState = CompatApi.isModuleHidden(ApiCompat3.getModuleInfo(packageManager, this.packageName)) ? (byte) 1 : (byte) -1;
                } catch (Exception e) {
                    this.cachedMovableState = -1;
                }
            }
            return this.cachedMovableState == 1;
        }
        return false;
    }

    /**
     * Adds only positive parts, so an unknown (-1) part counts as 0. Example: cacheSize -1 and
     * externalCacheSize 500 give 500 with external set, and 0 without it.
     */
    public final long getCacheSize(boolean external) {
        long size = 0;
        long j = this.cacheSize;
        if (j > 0) {
            size = 0 + j;
        }
        if (external) {
            long j2 = this.externalCacheSize;
            if (j2 > 0) {
                return size + j2;
            }
            return size;
        }
        return size;
    }

    /**
     * The cache that clearing frees, internal and, with external, external. With ignoreTinyCache,
     * caches up to 100 KiB and those UnclearableCacheMgr records as left after a clear are left out.
     */
    public final long getCacheSize(boolean external, boolean ignoreTinyCache) {
        long size = 0;
        final Pair<Long, Long> cacheSizes = UnclearableCacheMgr.getCachedSizes(packageName);
        // Example with ignoreTinyCache: a 50000-byte cache is dropped, while a 200000-byte cache
        // with no UnclearableCacheMgr record is counted.
        if (this.cacheSize > 0 && (!ignoreTinyCache || ((this.cacheSize > 102400L) && ((null == cacheSizes) || !UnclearableCacheMgr.shouldClear(cacheSize, cacheSizes.first))))) {
            size = this.cacheSize;
        }
        if (external && this.externalCacheSize > 0 && (!ignoreTinyCache || ((this.externalCacheSize > 102400L) && ((null == cacheSizes) || !UnclearableCacheMgr.shouldClear(externalCacheSize, cacheSizes.second))))) {
            size += this.externalCacheSize;
        }
        return size;
    }

    /**
     * Checked once through getLaunchIntentForPackage and then cached, so this entry does not see
     * later changes to the package.
     */
    public final boolean isLaunchable(PackageManager pm) {
        if (cachedLaunchable == 0) {
            final Intent it = pm.getLaunchIntentForPackage(packageName);
            cachedLaunchable = (null != it) ? (byte) +1 : (byte) -1;
        }
        return (+1 == cachedLaunchable);
    }

    /**
     * Sums the positive internal code, cache and data sizes, plus the positive external ones when
     * external is set.
     */
    public final long getTotalSize(boolean external) {
        long size = 0;

        if (this.codeSize > 0) {
            size = this.codeSize;
        }
        if (this.cacheSize > 0) {
            size += this.cacheSize;
        }
        if (this.dataSize > 0) {
            size += this.dataSize;
        }
        if (external) {
            if (this.externalDataSize > 0) {
                size += this.externalDataSize;
            }
            if (this.externalCacheSize > 0) {
                size += this.externalCacheSize;
            }
            if (this.externalCodeSize > 0) {
                size += this.externalCodeSize;
            }
        }

        return size;
    }

    /**
     * -1 marks a size as unknown, and every size getter here skips it.
     */
    public final void resetSizes() {
        dataSize = codeSize = cacheSize = -1L;
        externalDataSize = externalCacheSize = externalCodeSize = -1L;
    }

    /**
     * Returns canMove as it was fixed in the constructor.
     */
    public final boolean canMoveNow() {
        final CoreApp ctx = (CoreApp) BaseApplication.getInstance();
        PrefWnd.isRootAppMoverEnabled(ctx);
        return canMove;
    }

    /**
     * True when the package has no active device admin, and false when there is no
     * ApplicationInfo. The result is cached after the first call.
     */
    public final boolean isUninstallable() {
        if (cachedNotDeviceAdmin != null) {
            return cachedNotDeviceAdmin;
        }

        boolean notDevAdmin = false;
        final ApplicationInfo info = applicationInfo;
        if (info != null) {
            final CoreApp ctx = (CoreApp) BaseApplication.getInstance();
            notDevAdmin = !CoroutineUtils.hasPackageActiveAdmins((DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE), info.packageName);
        }

        cachedNotDeviceAdmin = notDevAdmin;
        return notDevAdmin;
    }

    /**
     * Cached after the first call. True only for a system app whose signature differs from the
     * platform package android, that has no HOME activity, and that has no active device admin.
     * The platform signature is read once and kept in CoroutineUtilsKt.
     */
    public final boolean isHomeApplication(PackageManager pm) {
        if (cachedUninstallable != null) {
            return cachedUninstallable;
        }

        boolean uninstallable = false;

        if (isSystem) {
            final ApplicationInfo info = applicationInfo;
            if (info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                if (null == CoroutineUtilsKt.getSignature()) {
                    CoroutineUtilsKt.setSignature(PackageUtils.getSignature(pm, "android"));
                }
                final Signature signature = CoroutineUtilsKt.getSignature();
                /* signature must NOT the same */
                if (null == signature || !signature.equals(PackageUtils.getSignature(pm, info.packageName))) {
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setPackage(info.packageName);
                    final List<ResolveInfo> items = pm.queryIntentActivities(intent, 0);
                    if ((null == items) || (items.size() <= 0)) {
                        final CoreApp ctx = (CoreApp) BaseApplication.getInstance();
                        uninstallable = !CoroutineUtils.hasPackageActiveAdmins((DevicePolicyManager) ctx.getSystemService(Context.DEVICE_POLICY_SERVICE), info.packageName);
                    }
                }
            }
        }

        cachedUninstallable = uninstallable;
        return uninstallable;
    }

    /**
     * Counts code sizes only: internal and, with external set, external; unknown (-1) parts count
     * as 0. Under ignoreTinyCache, each part must also not be flagged by
     * UnclearableCacheMgr.shouldClear against its recorded size, using first for internal and
     * second for external.
     */
    public final long getAppSize(boolean external, boolean ignoreTinyCache) {
        long size = 0;

        final Pair<Long, Long> cacheSizes = UnclearableCacheMgr.getCachedSizes(packageName);

        // with ignoreTinyCache, sizes up to 100 KiB are left out
        if (this.codeSize > 0) {
            if (!ignoreTinyCache || ((this.codeSize > 102400L) && ((null == cacheSizes) || !UnclearableCacheMgr.shouldClear(codeSize, cacheSizes.first)))) {
                size = this.codeSize;
            }
        }

        if (external && this.externalCodeSize > 0) {
            if (!ignoreTinyCache) {
                size += this.externalCodeSize;
            } else if ((this.externalCodeSize > 102400L) && ((null == cacheSizes) || !UnclearableCacheMgr.shouldClear(externalCodeSize, cacheSizes.second))) {
                size += this.externalCodeSize;
            }
        }

        return size;
    }

    /**
     * The app's files on the storage it is not installed on: the internal part for an app on
     * external storage, the external part otherwise.
     */
    public final long getExtraAppSize(boolean onExternal, boolean ignoreTinyCache) {
        if (onExternal) {
            return getAppSize(false, ignoreTinyCache);
        }
        // The external part is found as a difference. Example without ignoreTinyCache: codeSize
        // 3000000 and externalCodeSize 1000000 give 4000000 - 3000000 = 1000000.
        return getAppSize(true, ignoreTinyCache) - getAppSize(false, ignoreTinyCache);
    }

    /** What getCacheSize leaves out on internal storage when tiny caches are ignored. */
    public final long getIgnoredCacheSize() {
        // Example: a 50000-byte internal cache gives 50000 - 0 = 50000.
        return getCacheSize(false, false) - getCacheSize(false, true);
    }

    /** What getCacheSize leaves out on external storage when tiny caches are ignored. */
    public final long getIgnoredExtCacheSize() {
        // Takes the external-only cache under each setting and subtracts them. Example: cacheSize
        // 200000, externalCacheSize 60000, no record: (260000 - 200000) - (200000 - 200000) =
        // 60000.
        return getCacheSize(true, false) - getCacheSize(false, false) - (getCacheSize(true, true) - getCacheSize(false, true));
    }

    /**
     * Positive internal data size, plus the positive external data size when external is set.
     */
    public final long getDataSize(boolean external) {
        long size = 0L;

        if (this.dataSize > 0L) {
            size = this.dataSize;
        }
        if (external && (this.externalDataSize > 0L)) {
            size += this.externalDataSize;
        }

        return size;
    }
}

package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The vendor screens where a user lets an app start on its own ("autostart"), by phone brand: the
 * settings package of each brand and the activities that show the screen. The diagnostic report
 * asks whether this device has one.
 */
public final class AutoStartChecker {
    public static final Lazy instanceLazy = LazyKt.lazy(AutoStartChecker::new);

    public final String firstBrand = "asus";
    public final String firstPackage = "com.asus.mobilemanager";
    public final String firstActivity = "com.asus.mobilemanager.powersaver.PowerSaverSettings";
    public final String firstActivity2 = "com.asus.mobilemanager.autostart.AutoStartActivity";

    public final String secondBrand = "xiaomi";
    public final String secondBrandAlias = "poco";
    public final String secondBrandAlias2 = "redmi";
    public final String secondPackage = "com.miui.securitycenter";
    public final String secondActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";

    public final String thirdBrand = "letv";
    public final String thirdPackage = "com.letv.android.letvsafe";
    public final String thirdActivity = "com.letv.android.letvsafe.AutobootManageActivity";

    public final String fourthBrand = "honor";
    public final String fourthPackage = "com.huawei.systemmanager";
    public final String fourthActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";

    public final String fifthBrand = "huawei";
    public final String fifthPackage = "com.huawei.systemmanager";
    public final String fifthActivity = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
    public final String fifthActivity2 = "com.huawei.systemmanager.optimize.process.ProtectActivity";

    public final String sixthBrand = "oppo";
    public final String sixthPackage = "com.coloros.safecenter";
    public final String sixthPackage2 = "com.oppo.safe";
    public final String sixthActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
    public final String sixthActivity2 = "com.oppo.safe.permission.startup.StartupAppListActivity";
    public final String sixthActivity3 = "com.coloros.safecenter.startupapp.StartupAppListActivity";

    public final String seventhBrand = "vivo";
    public final String seventhPackage = "com.iqoo.secure";
    public final String seventhPackage2 = "com.vivo.permissionmanager";
    public final String seventhActivity = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity";
    public final String seventhActivity2 = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
    public final String seventhActivity3 = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager";

    public final String eighthBrand = "nokia";
    public final String eighthPackage = "com.evenwell.powersaving.g3";
    public final String eighthActivity = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity";

    public final String ninthBrand = "samsung";
    public final String ninthPackage = "com.samsung.android.lool";
    public final String ninthActivity = "com.samsung.android.sm.ui.battery.BatteryActivity";
    public final String ninthActivity2 = "com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity";
    public final String ninthActivity3 = "com.samsung.android.sm.battery.ui.BatteryActivity";

    public final String tenthBrand = "oneplus";
    public final String tenthPackage = "com.oneplus.security";
    public final String tenthActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
    public final String tenthAction = "com.android.settings.action.BACKGROUND_OPTIMIZE";

    /** Every settings package above. */
    public final Set<String> autoStartPackages = new HashSet<>(Arrays.asList(firstPackage, secondPackage,
            thirdPackage, fourthPackage, fifthPackage, sixthPackage, sixthPackage2, seventhPackage,
            seventhPackage2, eighthPackage, ninthPackage, tenthPackage));

    public static Intent componentIntent(String pkg, String activity, boolean newTask) {
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, activity));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * True when one of the packages is installed and one of the intents resolves; with open, that
     * screen is shown too.
     */
    public static boolean hasAnyComponent(Context context, List<String> pkgs, List<Intent> intents, boolean open) {
        final PackageManager pm = context.getPackageManager();
        boolean installed = false;
        for (final String pkg : pkgs) {
            try {
                pm.getPackageInfo(pkg, 0);
                installed = true;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                // next package
            }
        }
        if (!installed) {
            return false;
        }
        for (final Intent intent : intents) {
            if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                if (open) {
                    context.startActivity(intent);
                }
                return true;
            }
        }
        return false;
    }

    public static boolean canResolveAny(Context context, List<Intent> intents) {
        final PackageManager pm = context.getPackageManager();
        for (final Intent intent : intents) {
            if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}

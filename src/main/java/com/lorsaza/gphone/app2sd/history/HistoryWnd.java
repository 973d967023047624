package com.lorsaza.gphone.app2sd.history;

import static unnamed.ReportWriter.buildDeviceSummary;
import static unnamed.ReportWriter.describeLocMode;
import static unnamed.ReportWriter.writeBool;
import static unnamed.ReportWriter.writeBoolFlag;
import static unnamed.ReportWriter.writeCountWithFlag;
import static unnamed.ReportWriter.writeDeviceState;
import static unnamed.ReportWriter.writeDirInfo;
import static unnamed.ReportWriter.writeExternalPath;
import static unnamed.ReportWriter.writeExtraInfo;
import static unnamed.ReportWriter.writeField;
import static unnamed.ReportWriter.writeLine;
import static unnamed.ReportWriter.writeParts;
import static unnamed.ReportWriter.writeSection;
import static unnamed.ReportWriter.writeStorageInfo;
import static unnamed.ReportWriter.writeValueOrDefault;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.DiskInfo;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.os.storage.VolumeInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityManager;

import androidx.collection.ArraySet;
import androidx.collection.MutableObjectLongMap;
import androidx.collection.MutableScatterSet;
import androidx.collection.ScatterSet;
import androidx.collection.ScatterSetKt;
import com.google.common.util.concurrent.ListenableFuture;
import androidx.core.content.PackageManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.acs.AutoAccessSrvc;
import com.lorsaza.gphone.app2sd.bg.ipc.MyBpIpcProvider;
import com.lorsaza.gphone.app2sd.root.RootBatchHandleAppsWorker;
import com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetClearCacheProvider;
import com.lorsaza.gphone.app2sd.widget.ClearCache.WidgetSettings;
import com.lorsaza.gphone.app2sd.widget.FindApps.FindAppsWidgetState;
import com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsProvider;
import com.lorsaza.gphone.app2sd.widget.FreezeApps.FreezeAppsWidgetState;
import com.lorsaza.gphone.app2sd.widget.FreezeApps.WidgetFreezeAppsProvider;
import com.lorsaza.gphone.app2sd.widget.WidgetProvider;
import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleProvider;
import com.lorsaza.gphone.app2sd.widget.group.WidgetGroupProvider;
import com.lorsaza.gphone.app2sd.widget.group.WidgetGroupSettings;
import com.lorsaza.gphone.app2sd.wnd.BatchTaskPrefWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.work.WorkHelper;
import com.lorsaza.gphone.base.work.WorkManagerHelper;
import com.google.android.gms.ads.MobileAds;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

import unnamed.AdConsentHelper;
import unnamed.ApiCompat2;
import unnamed.ApiCompat4;
import unnamed.ApiCompatSupport;
import unnamed.AppBase;
import unnamed.AppBaseWindow;
import unnamed.AppEnvironment;
import unnamed.AppSettings;
import unnamed.ActivityTracker;
import unnamed.AndroidApi;
import unnamed.AutoAccessHelper;
import unnamed.AutoStartChecker;
import unnamed.BaseApplication;
import unnamed.Base64Encoder;
import unnamed.CacheSizeTask;
import unnamed.ChannelApi;
import unnamed.CircleWidgetConfig;
import unnamed.CommonUtils;
import unnamed.CommonUtils2;
import unnamed.CoreApp;
import unnamed.CoroutineUtils;
import unnamed.DecodeException;
import unnamed.DeviceChecks;
import unnamed.DeviceInfo;
import unnamed.EncodedText;
import unnamed.FileUtils;
import unnamed.FormatUtils;
import unnamed.HeartbeatRecorder;
import unnamed.HiddenApiHelper;
import unnamed.HistoryUtil;
import unnamed.IgnoredApps;
import unnamed.InstallReferrerHelper;
import unnamed.InterstitialAdManager;
import unnamed.IpcUris;
import unnamed.LargeCacheCalculator;
import unnamed.LineageInfo;
import kotlin.collections.CollectionsKt;
import unnamed.LocaleHelper;
import unnamed.LogFileManager;
import unnamed.Logger2;
import unnamed.LogReporter;
import unnamed.LogSections;
import unnamed.LowRamCheck;
import unnamed.MiscHelpers;
import unnamed.MmkvManager;
import unnamed.MmkvStore;
import unnamed.NotificationPermission;
import unnamed.NotificationUtils;
import unnamed.PackageUtils;
import unnamed.PermissionChecks;
import unnamed.PermissionUtils;
import unnamed.PipCompat;
import unnamed.PkgSizeManager;
import unnamed.PlatformApi;
import unnamed.PlatformCalls;
import unnamed.PlatformCompat2;
import unnamed.PlayServicesCheck;
import unnamed.PlayServicesChecker;
import unnamed.PreferenceCache;
import unnamed.PreferenceUtils;
import unnamed.ProcessUtils;
import unnamed.PurchaseActivity;
import unnamed.PurchaseRecord;
import unnamed.ResourcesHolder;
import unnamed.RootUtils;
import unnamed.SdkInfo;
import unnamed.StatFsUtils;
import unnamed.StorageUtils;
import unnamed.StorageUtils2;
import unnamed.StorageVolumes;
import unnamed.StringDecoder;
import unnamed.ThemeHelper;
import unnamed.UsageStatsPermission2;
import unnamed.UsageTracker;

/**
 * Window that pages through the app logs and builds the diagnostic report sent from its menu. The
 * static append methods write lines of the form "key:value$\n", and a leading '*' marks a value
 * worth a closer look.
 */
public final class HistoryWnd extends AppBaseWindow implements InterstitialAdManager.AdListener2 {

	public static final int initialPage = 0;

	public HistoryPagerAdapter pagerAdapter;

	/**
	 * Appends the package part of the report: version, build and install times, storage, memory,
	 * certificate, session, referrer, permissions, power and ad state. Many probes catch their own
	 * failures and fall back to false, 0 or null, so one failing check does not stop the rest.
	 */
	public static void appendPackageInfo(final BaseApplication context,
			final String deviceInfo, final StringBuilder result) {
		final Random random = CoreApp.RANDOM;
		final CoreApp coreApp = (CoreApp) BaseApplication.getInstance();
		final String appVersion = coreApp.versionName;
		final String appVersionCode = Integer.toString(coreApp.versionCode);
		writeSection("package info", result);
		final Format df = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
		final ApplicationInfo appInfo = context.getApplicationInfo();
		writeField(result, "pkg", context.getPackageName());
		writeParts(result, "version", appVersion, '(', appVersionCode, ')');
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			writeField(result, "min_sdk", SdkInfo.getMinSdk(context));
		}
		final int targetSdk = SdkInfo.getTargetSdkVersion(context);
		writeField(result, "target_sdk", targetSdk);
		HiddenApiHelper.exemptHiddenApis();
		final boolean reflectionApisCalled = HiddenApiHelper.exemptionsApplied.get();
		final boolean reflectionApisExempt = HiddenApiHelper.isExempt();
		// Marked with '*' unless the exemption was both attempted and in effect. Printed as a T/F
		// pair, e.g. "*call_dark_api:T/F$".
		result.append((reflectionApisCalled && reflectionApisExempt) ? "" : "*")
			.append("call_dark_api:").append(reflectionApisCalled ? 'T' : 'F')
			.append('/').append(reflectionApisExempt ? 'T' : 'F')
			.append("$\n");
		writeField(result, "now", df.format(Long.valueOf(System.currentTimeMillis())));
		final long[] buildTimes = new long[2];
		long buildCal;
		try {
			// buildCal ends up as the jar entry's time shifted into local time. It is -1 when the
			// entry carries no time, and 0 when the entry name cannot be decoded or reading the
			// jar fails.
			final String resName = StringDecoder.decodeString("Mw0CGBICFmMFCxk", "PackageManager"); //$NON-NLS-1$
			if (resName != null) {
				final JarFile jf = new JarFile(context.getPackageCodePath());
				final ZipEntry je = jf.getJarEntry(resName);
				buildCal = -1L;
				if (je != null) {
					buildCal = je.getTime();
					if (buildCal != -1L) {
						// ZipEntry.getTime returns -1 when no time is stored, so only a real time
						// gets the zone offset for that instant. In a zone one hour ahead of UTC
						// that adds 3600000 ms.
						buildCal += TimeZone.getDefault().getOffset(buildCal);
					}
				}
				jf.close();
			} else {
				buildCal = 0L;
			}//if (resName
		} catch (Exception e) {
			BaseApplication.reportError("get build time err:", e); //$NON-NLS-1$
			buildCal = 0L;
		}
		buildTimes[0] = buildCal;
		// The second slot is a fixed value. It is printed as a formatted date after the raw entry
		// time.
		buildTimes[1] = 1714356573482L;
		writeParts(result, "build_time", buildCal, ':', df.format(Long.valueOf(buildTimes[1])));
		writeField(result, "build_tag", HistoryUtil.getBuildTag(context));
		writeField(result, "1st install", df.format(Long.valueOf(HistoryUtil.getFirstInstallTime(context))));
		long lastUpdate = 0L;
		try {
			lastUpdate = HistoryUtil.getPackageManager(context)
					.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
		} catch (Exception e) {
			// NOOP.
		}
		writeField(result, "last update", df.format(Long.valueOf(lastUpdate)));
		{// Check for dual app.
			boolean dualApp;
			final String dataDir = context.getFilesDir().getPath();
			// A files path containing "/999/" always counts as dual app. Otherwise the dots in the
			// whole path are counted, and more than 4 means dual app, or more than 6 when the path
			// contains ".addon.". For example, "/data/user/0/a.b.c/files" has 2 dots and is not
			// flagged.
			if (!dataDir.contains("/999/")) { //$NON-NLS-1$
				int nDot = 0;
				for (int i = 0; i < dataDir.length(); ++i) {
					if (dataDir.charAt(i) == '.') {
						++nDot;
					}
				}//for (int i = 0; i < dataDir.length(); ++i)
				if (dataDir.contains(".addon.") ? nDot <= 6 : nDot <= 4) { //$NON-NLS-1$
					dualApp = false;
				} else {
					dualApp = true;
				}
			} else {
				dualApp = true;
			}//if (!dataDir.contains("/999/"))
			writeBoolFlag(result, "dual app", dualApp); //$NON-NLS-1$
		}
		{
			boolean sysApp;
			final PackageManager pm = HistoryUtil.getPackageManager(context);
			if (pm != null) {
				try {
					final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
					sysApp = ai != null && (ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
				} catch (Exception e) {
					sysApp = false;
				}
			} else {
				sysApp = false;
			}//if (pm != null)
			writeBoolFlag(result, "sys app", sysApp); //$NON-NLS-1$
		}
		{
			final File apk = PackageUtils.getApkFile(appInfo);
			// A null apk file writes the field with a null value.
			writeField(result, "apk base", apk == null ? null : apk.getAbsolutePath()); //$NON-NLS-1$
			final String[] apkSplits = appInfo.splitSourceDirs;
			// Split APK paths are listed only when the app has splits.
			if (apkSplits != null) {
				writeField(result, "apk split", Arrays.toString(apkSplits)); //$NON-NLS-1$
			}
		}
		{
			final boolean onSd = AppEnvironment.isOnExternalStorage(context, context.getPackageName());
			// An app on external storage is marked. From O, its storage UUID follows in
			// parentheses.
			result.append(onSd ? "*" : "").append("on SD:").append(onSd); //$NON-NLS-1$
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				result.append('(').append(AndroidApi.getStorageUuid(appInfo)).append(')');
			}
			result.append("$\n");
		}
		{// mem
			final ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// pids is a shared buffer, and slot 0 is overwritten with this process id before the
			// query.
			final int[] pids = LowRamCheck.buffer;
			pids[0] = android.os.Process.myPid();
			long myPssBytes;
			try {
				final Debug.MemoryInfo[] dmis = am.getProcessMemoryInfo(pids);
				if (dmis != null && dmis.length != 0) {
					// getTotalPss reports kilobytes, so 51200 KB becomes 52428800 bytes. An empty
					// result or any failure reports 0.
					myPssBytes = dmis[0].getTotalPss() * 1024L;
				} else {
					myPssBytes = 0L;
				}//if (dmis != null && dmis.length != 0)
			} catch (Exception e) {
				myPssBytes = 0L;
			}//try
			// The memory class is in megabytes, and the large class is used only when the app's
			// flags request a large heap. A class of 256 gives 268435456 bytes.
			final long maxMemBytes = ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0
					? am.getLargeMemoryClass() : am.getMemoryClass()) * 1048576L;
			writeParts(result, "mem", "used/", FormatUtils.formatFileSize(myPssBytes, 2, true, false),
					",max_heap/", FormatUtils.formatFileSize(maxMemBytes, 2, true, false)); //$NON-NLS-1$
		}
		// app cert.
		byte[] certBytes;
		// Below N, or when the app still installs below N, the certificate is read from a jar
		// entry whose name is decoded at run time. Otherwise the package signature is used. Any
		// failure leaves certBytes null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
				|| SdkInfo.getMinSdk(context) < Build.VERSION_CODES.N) {
			JarFile jarFile = null;
			try {
				final String resName = StringDecoder.decodeString("AxsCFAobASkoABkTESAAXB0MAQ", "BufferedInputStream"); //$NON-NLS-1$
				jarFile = new JarFile(context.getPackageCodePath());
				final JarEntry je = jarFile.getJarEntry(resName);
				if (je != null) {
					final byte[] readBuf = new byte[2048];
					InputStream is = null;
					Certificate[] certs;
					try {
						is = new BufferedInputStream(jarFile.getInputStream(je));
						while (is.read(readBuf, 0, 2048) != -1) {
							// The entry has to be read fully before its certificates are available.
						}
						certs = je.getCertificates();
						FileUtils.closeQuietly(is);
					} catch (Throwable tr) {
						if (is != null) {
							FileUtils.closeQuietly(is);
						}
						certs = null;
					}
					// Only the first certificate of the entry is used.
					certBytes = certs != null ? certs[0].getEncoded() : null;
				} else {
					certBytes = null;
				}//if (je != null)
				FileUtils.closeQuietly(jarFile);
			} catch (Throwable tr) {
				if (jarFile != null) {
					FileUtils.closeQuietly(jarFile);
				}
				certBytes = null;
			}//try
		} else {
			final Signature signature = PackageUtils.getAppSignature(context);
			certBytes = signature != null ? signature.toByteArray() : null;
		}
		String appCert;
		// A missing certificate prints "null" and a failed digest prints "error", so the two cases
		// stay distinct in the report.
		if (certBytes == null) {
			appCert = "null"; //$NON-NLS-1$
		} else {
			// appCert mixes two digests. certHex is sha1Hex of the certificate. md5Buf is sha1Hex
			// of md5Hex(cert) + version code + package name. The result is md5Buf minus its last 7
			// chars, then chars length-5 to length-3 of certHex, then the last 5 chars of md5Buf.
			// With 40-char hex strings that is 33 + 2 + 5 = 40 chars.
			final String certHex = StorageUtils2.sha1Hex(certBytes);
			if (certHex != null) {
				final String buf = StorageUtils2.md5Hex(certBytes) + appVersionCode + context.getPackageName();
				final String md5Buf = (buf != null && buf.length() > 0) ? StorageUtils2.sha1Hex(buf.getBytes()) : null;
				if (md5Buf != null) {
					appCert = md5Buf.substring(0, md5Buf.length() - 7)
							+ certHex.substring(certHex.length() - 5, certHex.length() - 3)
							+ md5Buf.substring(md5Buf.length() - 5);
				} else {
					appCert = "error"; //$NON-NLS-1$
				}//if (md5Buf != null)
			} else {
				appCert = "error"; //$NON-NLS-1$
			}//if (certHex != null)
		}//if (certBytes == null)
		writeField(result, "pkg", appCert); //$NON-NLS-1$
		{
			final BaseApplication base = BaseApplication.getInstance();
			if (base != null) {
				base.loadSession();
				writeField(result, "sess cnt", base.sessionCount); //$NON-NLS-1$
				base.getCurrentSessionTime();
				final Long adTime = base.sessionElapsed / 1000L;
				final Long cuTime = base.getCurrentSessionTime() / 1000L;
				base.loadSession();
				writeParts(result, "sess time", "ad/", adTime, "s,", "cu/", cuTime, "s,", "av/",
						base.averageSessionTime / 1000L, 's');
			}//if (base != null)
		}
		{// installer
			HistoryUtil.getPackageManager(context).getInstallerPackageName(context.getPackageName());
			result.append("com.android.vending".equals("com.android.vending") ? "" : "*") //$NON-NLS-1$
					.append("installer:")
					.append(TextUtils.isEmpty("com.android.vending") ? null : "com.android.vending")
					.append("$\n"); //$NON-NLS-1$
		}
		// referrer
		result.append("referrer:"); //$NON-NLS-1$
		final Map refParams = InstallReferrerHelper.getReferrerParams(context);
		if (refParams == null) {
			result.append("none"); //$NON-NLS-1$
		} else {
			// _1st_param puts a comma before every part but the first, e.g. "s/x,m/y,rc/...".
			// Parts without a value are left out.
			boolean _1st_param = true;
			final String utmSource = (String) refParams.get("utm_source");
			if (utmSource != null) {
				result.append("s/").append(utmSource); //$NON-NLS-1$
				_1st_param = false;
			}//if (utmSource != null)
			final String utmMedium = (String) refParams.get("utm_medium");
			if (utmMedium != null) {
				if (!_1st_param) {
					result.append(",");
				}//if (!_1st_param)
				result.append("m/").append(utmMedium); //$NON-NLS-1$
				_1st_param = false;
			}//if (utmMedium != null)
			final String utmCampaign = (String) refParams.get("utm_campaign");
			if (utmCampaign != null) {
				if (!_1st_param) {
					result.append(",");
				}//if (!_1st_param)
				result.append("c/").append(utmCampaign); //$NON-NLS-1$
				_1st_param = false;
			}//if (utmCampaign != null)
			final Format rfDf = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US); //$NON-NLS-1$
			// A stored time of 0 means it was never recorded, and that part is skipped.
			final long rcTime = PreferenceCache.get(context, "_install_referrer").getLong(0L, "rc");
			if (rcTime != 0L) {
				if (!_1st_param) {
					result.append(",");
				}//if (!_1st_param)
				result.append("rc/").append(rfDf.format(Long.valueOf(rcTime))); //$NON-NLS-1$
				_1st_param = false;
			}//if (rcTime != 0)
			final long ibTime = PreferenceCache.get(context, "_install_referrer").getLong(0L, "ib");
			if (ibTime != 0L) {
				if (!_1st_param) {
					result.append(",");
				}//if (!_1st_param)
				result.append("ib/").append(rfDf.format(Long.valueOf(ibTime))); //$NON-NLS-1$
				_1st_param = false;
			}//if (ibTime != 0)
			final String installVer = PreferenceCache.get(context, "_install_referrer").getString("iv", null);
			if (!TextUtils.isEmpty(installVer)) {
				if (!_1st_param) {
					result.append(",");
				}//if (!_1st_param)
				result.append("iv/").append(installVer);
			}//if (!TextUtils.isEmpty(installVer))
		}//if (refParams == null)
		result.append("$\n");
		{// Auto remove permissions
			// The status future gets 3 seconds. A timeout or failure leaves 0, which is reported
			// as ERROR.
			final ListenableFuture future = PackageManagerCompat.getUnusedAppRestrictionsStatus(context);
			int value = 0;
			try {
				value = ((Number) future.get(3L, TimeUnit.SECONDS)).intValue();
			} catch (Exception e) {
				// NOOP.
			}
			String valueStr;
			switch (value) {
				case 0:
					valueStr = "ERROR"; //$NON-NLS-1$
					break;
				case 1:
					valueStr = "FEATURE_NOT_AVAILABLE"; //$NON-NLS-1$
					break;
				case 2:
					valueStr = "DISABLED"; //$NON-NLS-1$
					break;
				case 3:
					valueStr = "API_30_BACKPORT"; //$NON-NLS-1$
					break;
				case 4:
					valueStr = "API_30"; //$NON-NLS-1$
					break;
				case 5:
					valueStr = "API_31"; //$NON-NLS-1$
					break;
				default:
					valueStr = MiscHelpers.concatWithInt("UNKNOWN(", value, ")"); //$NON-NLS-1$
					break;
			}//switch (value)
			// Only DISABLED prints without the '*' mark; every other status is marked.
			if (value == 2) {
				writeField(result, "auto remove permissions", valueStr); //$NON-NLS-1$
			} else {
				writeField(result, "*auto remove permissions", valueStr); //$NON-NLS-1$
			}//if (value == 2)
		}
		// pip
		if (PipCompat.hasPipFeature(context) && PipCompat.hasPipActivity(context, context.getPackageName())) {
			try {
				writeBool(result, "allow-pip permission", PipCompat.canEnterPipMode(context));
			} catch (Throwable tr) {
				// NOOP.
			}
		}//if (pip
		// Check for user denied permissions.
		String[] permissions;
		try {
			HistoryUtil.getPackageManager(context);
			context.getPackageName();
			// The requested permissions array is reused below to decide which capability lines
			// appear. If the lookup throws, it stays null and those lines are dropped.
			permissions = PackageUtils.getRequestedPermissions(context);
			if (permissions != null) {
				result.append("denied permissions:"); //$NON-NLS-1$
				for (final String oneStr : permissions) {
					if (!TextUtils.isEmpty(oneStr) &&
							!PermissionUtils.areGranted(context, oneStr)) {
						result.append('\n').append("  ");
						if (oneStr.startsWith("android.permission.")) { //$NON-NLS-1$
							// Strips the 19-char "android.permission." prefix, so
							// "android.permission.CAMERA" prints as "CAMERA" on its own indented
							// line.
							result.append(oneStr.substring(19));
						} else {
							result.append(oneStr);
						}//if (oneStr.startsWith("android.permission."))
					}//if (!TextUtils.isEmpty(oneStr)...
				}//for (final String oneStr : permissions)
				result.append("$\n");
			} else {
				// With no requested permissions the heading is still printed, with an empty list.
				result.append("denied permissions:$\n");
				permissions = null;
			}//if (permissions != null)
		} catch (Throwable tr) {
			permissions = null;
		}
		writeBool(result, "mmkv_so_loaded", MmkvManager.isSoLoaded());
		{
			final ArrayList<String> keys = MmkvManager.keysWithFlag(1);
			if (keys != null) {
				writeField(result, "*mmkv_create_err", keys);
			}
		}
		{
			final ArrayList<String> keys = MmkvManager.keysWithFlag(2);
			if (keys != null) {
				writeField(result, "*mmkv_crc_err", keys);
			}
		}
		{
			final ArrayList<String> keys = MmkvManager.keysWithFlag(4);
			if (keys != null) {
				writeField(result, "*mmkv_flen_err", keys);
			}
		}
		// deviceInfo
		if (deviceInfo != null) {
			result.append(deviceInfo);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// An app targeting O or later is always reported as blocked. Below that, the app op
			// mode decides: ERRORED is reported as a system block and IGNORED as a user block.
			if (targetSdk >= Build.VERSION_CODES.O) {
				writeField(result, "sys blocks bg activity", Boolean.TRUE); //$NON-NLS-1$
			} else {
				final int appOpMode = CommonUtils.checkOpNoThrow(
						63, android.os.Process.myUid(), (AppBase) context, context.getPackageName());
				if (appOpMode == AppOpsManager.MODE_ERRORED) {
					result.append("*sys blocks bg activity:true") //$NON-NLS-1$
						.append(" (").append(CommonUtils.opModeToString(appOpMode)) //$NON-NLS-1$
						.append(")$\n");
				} else {
					final boolean userBlocksBgActivity = (appOpMode == AppOpsManager.MODE_IGNORED);
					result.append(userBlocksBgActivity ? "*" : "").append("user blocks bg activity:").append(userBlocksBgActivity) //$NON-NLS-1$
						.append(" (").append(CommonUtils.opModeToString(appOpMode)) //$NON-NLS-1$
						.append(")$\n");
				}//if (appOpMode == AppOpsManager.MODE_ERRORED)
			}//if (targetSdk >= Build.VERSION_CODES.O)
		}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		if (permissions != null) {
			if (StorageUtils2.containsElement(permissions, "android.permission.SYSTEM_ALERT_WINDOW")) {
				writeBool(result, "can draw over other apps", PermissionUtils.canDrawOverlays(context));
			}
			if (StorageUtils2.containsElement(permissions, "android.permission.WRITE_SETTINGS")) {
				final String[] requestedPerms = PackageUtils.getRequestedPermissions(context);
				writeBool(result, "can modify system settings",
						requestedPerms == null || !StorageUtils2.containsElement(requestedPerms, "android.permission.WRITE_SETTINGS")
						? false : Settings.System.canWrite(context));
			}
			if (DeviceChecks.isAndroid11OrLater()
					&& SdkInfo.getTargetSdkVersion(context) >= 30
					&& StorageUtils2.containsElement(permissions, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
				writeBool(result, "can manage external storage",
						DeviceChecks.isAndroid11OrLater()
						&& StorageUtils2.containsElement(PackageUtils.getRequestedPermissions(context),
								"android.permission.MANAGE_EXTERNAL_STORAGE")
						? ApiCompat2.hasAllFilesAccess() : false);
			}
			if (StorageUtils2.containsElement(permissions, "android.permission.WAKE_LOCK")) {
				writeBool(result, "can turn screen on",
						CommonUtils.checkOpNoThrow(61, android.os.Process.myUid(), (AppBase) context, context.getPackageName())
						== AppOpsManager.MODE_ALLOWED);
			}
		}//if (permissions != null)
		if (DeviceChecks.isAndroid12Compatible(context)) {
			final Context appContext = BaseApplication.getInstance();
			boolean canScheduleExactAlarm;
			if (DeviceChecks.isAndroid12Compatible(appContext)) {
				final AlarmManager alarmManager = appContext.getSystemService(AlarmManager.class);
				if (alarmManager == null) {
					canScheduleExactAlarm = false;
				} else {
					canScheduleExactAlarm = ApiCompatSupport.canScheduleExactAlarms(alarmManager);
				}
			} else {
				canScheduleExactAlarm = true;
			}
			// The capability is reported either way, but it goes through writeBool only when
			// SCHEDULE_EXACT_ALARM is among the requested permissions, and through writeField
			// otherwise.
			if (permissions != null ? StorageUtils2.containsElement(permissions, "android.permission.SCHEDULE_EXACT_ALARM") : false) {
				writeBool(result, "can schedule exact alarm", canScheduleExactAlarm);
			} else {
				writeField(result, "can schedule exact alarm", canScheduleExactAlarm);
			}
		}//if (DeviceChecks.isAndroid12Compatible(context))
		// A missing PowerManager or any failure reports the app as not whitelisted.
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean inWhiteList;
		if (pm != null) {
			try {
				inWhiteList = pm.isIgnoringBatteryOptimizations(context.getPackageName());
			} catch (Throwable tr) {
				inWhiteList = false;
			}
		} else {
			inWhiteList = false;
		}//if (pm != null)
		writeBool(result, "doze whitelist", inWhiteList); //$NON-NLS-1$
		{// auto start.
			// Scans installed apps for one listed in autoStartPackages whose brand-specific
			// settings component resolves here. The first match sets autoStart and ends the scan.
			// A brand without a branch, or a component that doesn't resolve, moves on to the next
			// app.
			final AutoStartChecker checker = (AutoStartChecker) AutoStartChecker.instanceLazy.getValue();
			boolean autoStart = false;
			for (final ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
				if (!checker.autoStartPackages.contains(info.packageName)) {
					continue;
				}
				// Lowercased with Locale.ROOT so the brand comparison does not depend on the
				// device locale.
				final String brand = Build.BRAND.toLowerCase(Locale.ROOT);
				boolean found;
				if (CommonUtils2.objectsEqual(brand, checker.firstBrand)) {
					final String pkg = checker.firstPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							CommonUtils.listOf(new Intent[]{
									AutoStartChecker.componentIntent(pkg, checker.firstActivity, false),
									AutoStartChecker.componentIntent(pkg, checker.firstActivity2, false)}), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.secondBrand)
						|| CommonUtils2.objectsEqual(brand, checker.secondBrandAlias)
						|| CommonUtils2.objectsEqual(brand, checker.secondBrandAlias2)) {
					final String pkg = checker.secondPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							Collections.singletonList(AutoStartChecker.componentIntent(pkg, checker.secondActivity, false)), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.thirdBrand)) {
					final String pkg = checker.thirdPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							Collections.singletonList(AutoStartChecker.componentIntent(pkg, checker.thirdActivity, false)), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.fourthBrand)) {
					final String pkg = checker.fourthPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							Collections.singletonList(AutoStartChecker.componentIntent(pkg, checker.fourthActivity, false)), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.fifthBrand)) {
					final String pkg = checker.fifthPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							CommonUtils.listOf(new Intent[]{
									AutoStartChecker.componentIntent(pkg, checker.fifthActivity, false),
									AutoStartChecker.componentIntent(pkg, checker.fifthActivity2, false)}), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.sixthBrand)) {
					final String[] pkgs = new String[2];
					final String pkg = checker.sixthPackage;
					pkgs[0] = pkg;
					final String pkg2 = pkgs[1] = checker.sixthPackage2;
					if (AutoStartChecker.hasAnyComponent(context, CommonUtils.listOf(pkgs),
							CommonUtils.listOf(new Intent[]{
									AutoStartChecker.componentIntent(pkg, checker.sixthActivity, false),
									AutoStartChecker.componentIntent(pkg2, checker.sixthActivity2, false),
									AutoStartChecker.componentIntent(pkg, checker.sixthActivity3, false)}), false)) {
						found = true;
					} else {
						// When none of the three components resolves, the app details screen for
						// this package decides; flag 65536 is MATCH_DEFAULT_ONLY. An exception
						// skips to the next app.
						try {
							final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setData(Uri.parse(CommonUtils2.concatString(context.getPackageName(), "package:")));
							found = !context.getPackageManager().queryIntentActivities(intent, 65536).isEmpty();
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}
					}
				} else if (CommonUtils2.objectsEqual(brand, checker.seventhBrand)) {
					final String[] pkgs = new String[2];
					final String pkg = checker.seventhPackage;
					pkgs[0] = pkg;
					final String pkg2 = pkgs[1] = checker.seventhPackage2;
					found = AutoStartChecker.hasAnyComponent(context, CommonUtils.listOf(pkgs),
							CommonUtils.listOf(new Intent[]{
									AutoStartChecker.componentIntent(pkg, checker.seventhActivity, false),
									AutoStartChecker.componentIntent(pkg2, checker.seventhActivity2, false),
									AutoStartChecker.componentIntent(pkg, checker.seventhActivity3, false)}), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.eighthBrand)) {
					final String pkg = checker.eighthPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							Collections.singletonList(AutoStartChecker.componentIntent(pkg, checker.eighthActivity, false)), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.ninthBrand)) {
					final String pkg = checker.ninthPackage;
					found = AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							CommonUtils.listOf(new Intent[]{
									AutoStartChecker.componentIntent(pkg, checker.ninthActivity, false),
									AutoStartChecker.componentIntent(pkg, checker.ninthActivity2, false),
									AutoStartChecker.componentIntent(pkg, checker.ninthActivity3, false)}), false);
				} else if (CommonUtils2.objectsEqual(brand, checker.tenthBrand)) {
					final String pkg = checker.tenthPackage;
					if (!AutoStartChecker.hasAnyComponent(context, Collections.singletonList(pkg),
							Collections.singletonList(AutoStartChecker.componentIntent(pkg, checker.tenthActivity, false)), false)) {
						// If the component is missing, resolving the bare action is enough. If
						// neither resolves, the scan moves on.
						final Intent intent = new Intent();
						intent.setAction(checker.tenthAction);
						if (!AutoStartChecker.canResolveAny(context, Collections.singletonList(intent))) {
							continue;
						}
					}
					found = true;
				} else {
					continue;
				}
				if (!found) {
					continue;
				}
				autoStart = true;
				break;
			}//for (final ApplicationInfo info : ...)
			writeBoolFlag(result, "device has autostart", autoStart);
		}
		final int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.P) {
			boolean bran;
			final ActivityManager am;
			if (sdkInt >= Build.VERSION_CODES.P && (am = context.getSystemService(ActivityManager.class)) != null) {
				bran = am.isBackgroundRestricted();
			} else {
				bran = false;
			}
			writeBoolFlag(result, "bg restricted", bran);
			final int standbyBucket = context.getSystemService(UsageStatsManager.class).getAppStandbyBucket();
			// Buckets 30 and above (FREQUENT, RARE, RESTRICTED, NEVER) are marked with '*'.
			result.append(standbyBucket >= 30 ? "*" : "").append("standby bucket:");
			String info;
			switch (standbyBucket) {
				case 5:
					info = "EXEMPTED";
					break;
				case 10:
					info = "ACTIVE";
					break;
				case 20:
					info = "WORKING_SET";
					break;
				case 30:
					info = "FREQUENT";
					break;
				case 40:
					info = "RARE";
					break;
				case 45:
					info = "RESTRICTED";
					break;
				case 50:
					info = "NEVER";
					break;
				default:
					info = MiscHelpers.concatWithInt("UNKNOWN(", standbyBucket, ")");
					break;
			}//switch (standbyBucket)
			result.append(info);
			result.append("$\n");
		}//if (sdkInt >= Build.VERSION_CODES.P)
		if (!BaseApplication.getInstance().shouldSkipInit()) {
			String mobileAdsVersion = null;
			try {
				mobileAdsVersion = MobileAds.getVersion().toString();
			} catch (Throwable tr) {
				// NOOP.
			}
			// An empty or failed version lookup prints "0.0.0".
			writeField(result, "ad version", mobileAdsVersion == null || mobileAdsVersion.length() == 0 ? "0.0.0" : mobileAdsVersion);
			final AtomicBoolean checkedFlag = AdConsentHelper.adsFlag;
			// Consent lines appear only when the stored IAB TCF key IABTCF_gdprApplies is 1.
			if (1 == PreferenceManager.getDefaultSharedPreferences(context).getInt("IABTCF_gdprApplies", 0)) {
				final int validConsent = AdConsentHelper.getInstance().getConsentStatus();
				String consent;
				switch (validConsent) {
					case 0:
						consent = "UNKNOWN";
						break;
					case 1:
						consent = "NOT_REQUIRED";
						break;
					case 2:
						consent = "REQUIRED";
						break;
					case 3:
						consent = "OBTAINED";
						break;
					default:
						consent = "UNKNOWN(" + validConsent + ")";
						break;
				}//switch (validConsent)
				writeField(result, "ad consent", consent);
				writeField(result, "in gdpr", Boolean.TRUE);
				writeBool(result, "consent to show ads", AdConsentHelper.canShowAds(context));
				writeBool(result, "personalized ads", AdConsentHelper.isPersonalizedAds(context));
			}//if (gdpr applies)
		}//if (!BaseApplication.getInstance().shouldSkipInit())
		{
			boolean hasPerm;
			try {
				hasPerm = PackageManager.PERMISSION_GRANTED ==
						context.checkPermission("android.permission.MOVE_PACKAGE", //$NON-NLS-1$
								android.os.Process.myPid(), android.os.Process.myUid());
			} catch (Throwable tr) {
				// Some devices throw on this permission check.
				hasPerm = false;
			}
			writeField(result, "move pkg permission", hasPerm); //$NON-NLS-1$
		}
		{
			boolean hasPerm;
			try {
				hasPerm = PackageManager.PERMISSION_GRANTED ==
						context.checkPermission("android.permission.DELETE_CACHE_FILES", //$NON-NLS-1$
								android.os.Process.myPid(), android.os.Process.myUid());
			} catch (Throwable tr) {
				// Some devices throw on this permission check.
				hasPerm = false;
			}
			writeField(result, "del cache permission", hasPerm); //$NON-NLS-1$
		}
		appendRootInfo(context, result);
		{
			final String pn = context.getPackageName() + ":bg";
			// The heartbeat and kill lines are written only when ProcessUtils reports the ":bg"
			// name as another process.
			if (pn == null || ProcessUtils.isMainOrBackgroundProcessName(context, pn)) {
				final HeartbeatRecorder hbr = HeartbeatRecorder.InstanceHolder.INSTANCE;
				final MmkvStore prefs = hbr.prefs;
				final Object[] data = prefs == null ? null : HeartbeatRecorder.loadDailyCounts(prefs);
				final MmkvStore prefs2 = hbr.prefs;
				// Main process counts come first, then the ":bg" process counts under a "bg "
				// prefix. Missing prefs give an empty idle list.
				HeartbeatRecorder.appendReport(data,
						prefs2 == null ? new ArrayList<Long>() : HeartbeatRecorder.getIdleHeartbeats(prefs2), null, result);
				if (!TextUtils.isEmpty(pn)) {
					HeartbeatRecorder.appendReport(HeartbeatRecorder.loadDailyCounts(HeartbeatRecorder.openPrefs(pn)),
							HeartbeatRecorder.getIdleHeartbeats(HeartbeatRecorder.openPrefs(pn)), "bg ", result);
				}//if (!TextUtils.isEmpty(pn))
				// killRates[0] is the share of days with heartbeats that count as kill days, and
				// it is reported only once at least 3 such days exist. killRates[1] is 1 when
				// today is one of the kill days.
				float[] killRates;
				if (pn != null && !ProcessUtils.isMainOrBackgroundProcessName(context, pn)) {
					killRates = new float[]{0.0F, 0.0F};
				} else {
					Object[] counts;
					if (TextUtils.isEmpty(pn)) {
						counts = prefs2 == null ? null : HeartbeatRecorder.loadDailyCounts(prefs2);
					} else {
						counts = HeartbeatRecorder.loadDailyCounts(HeartbeatRecorder.openPrefs(pn));
					}
					if (counts == null) {
						killRates = new float[]{0.0F, 0.0F};
					} else {
						// counts holds three parallel arrays indexed by day: day strings in the
						// same yyyyMMdd form as strToday, kill counts, and heartbeat counts.
						final String[] days = (String[]) counts[0];
						final int[] killCnts = (int[]) counts[1];
						final int[] hbCnts = (int[]) counts[2];
						final long now = System.currentTimeMillis();
						final String strToday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(Long.valueOf(now));
						int totDays = 0;
						int totKills = 0;
						int totDaysKills = 0;
						for (int i = 0; i < days.length; ++i) {
							final int kills = killCnts[i];
							final int hbs = hbCnts[i];
							// Days without heartbeats are left out of both totals, which also
							// keeps the ratio below from dividing by zero.
							if (hbs > 0) {
								// A day is a kill day with 3 or more kills, or with 2 kills when
								// kills exceed half the heartbeats. So 2 kills over 3 heartbeats
								// (0.67) counts, but 2 over 4 (0.5) does not.
								if (kills >= 3 || kills >= 2 && (float) kills / hbs > 0.5F) {
									totKills++;
									if (strToday.equals(days[i])) {
										totDaysKills++;
									}
								}
								totDays++;
							}//if (hbs > 0)
						}//for (int i = 0; i < days.length; ++i)
						if (totDays == 0) {
							killRates = new float[]{0.0F, 0.0F};
						} else {
							killRates = new float[2];
							// For example, 1 kill day among 4 days with heartbeats gives 0.25,
							// printed as 25%. With only 2 such days the rate stays 0.
							killRates[0] = totDays >= 3 ? (float) totKills / totDays : 0.0F;
							killRates[1] = totDaysKills > 0 ? 1.0F : 0.0F;
						}//if (totDays == 0)
					}//if (counts == null)
				}
				// Adding 0.5 before the int cast rounds to the nearest percent, so 0.333 prints 33
				// and 0.666 prints 67.
				writeParts(result, "app killed by sys", (int) (killRates[0] * 100.0F + 0.5F), '%', ',', ' ',
						(int) (killRates[1] * 100.0F + 0.5F), '%');
			}//if (pn == null || ProcessUtils.isMainOrBackgroundProcessName(context, pn))
		}
		writeBool(result, "accessibility enabled", AutoAccessSrvc.isAccessibilityEnabled(context)); //$NON-NLS-1$
		final int totalApps = AutoAccessHelper.AppQuery.totalApps;
		writeBoolFlag(result, "accessibility don't ask again", false);
	}

	/**
	 * Appends the notification, system, storage, developer-setting and app-to-SD sections in a
	 * fixed order, using the same "$\n" line ends and '*' marks as the package part.
	 */
	public static void appendSystemInfo(final BaseApplication context,
			final StringBuilder result) {
		{// noty
			writeSection("notification info", result);
			final NotificationManager nm = context.getSystemService(NotificationManager.class);
			if (nm == null) {
				result.append("*no notification manager$\n");
			} else {
				final boolean userBlocksNoty = !NotificationPermission.areEnabled(context);
				writeBoolFlag(result, "user blocks noty", userBlocksNoty);
				// Blocked channels are listed only when notifications as a whole are allowed. An
				// empty set is treated as none.
				if (!userBlocksNoty) {
					ArraySet<String> disabledChannels;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						final NotificationManager channelNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						disabledChannels = new ArraySet<>();
						for (final Object channelObj : AndroidApi.getNotificationChannels(channelNm)) {
							final NotificationChannel channel = NotificationUtils.castToChannel(channelObj);
							if (ChannelApi.getImportance(channel) == NotificationManager.IMPORTANCE_NONE) {
								disabledChannels.add(NotificationUtils.getChannelId(channel));
							}
						}//for (final Object channelObj : channels)
						if (disabledChannels.size() <= 0) {
							disabledChannels = null;
						}
					} else {
						disabledChannels = null;
					}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					if (disabledChannels != null) {
						for (final String channelId : disabledChannels) {
							writeField(result, "*user blocks noty channel", channelId);
						}
					}//if (disabledChannels != null)
				}//if (!userBlocksNoty)
				StatusBarNotification[] noties;
				try {
					noties = nm.getActiveNotifications();
				} catch (Exception e) {
					BaseApplication.reportError("getActiveNotifications", e); //$NON-NLS-1$
					noties = null;
				}
				if (noties != null && noties.length > 0) {
					context.getPackageName();
					for (final StatusBarNotification oneNoty : noties) {
						result.append("noty #").append(oneNoty.getId()).append(":");
						final Notification titleNoty = oneNoty.getNotification();
						final Bundle titleExtras;
						final CharSequence title;
						final String titleStr;
						if (titleNoty != null && (titleExtras = titleNoty.extras) != null
								&& (title = titleExtras.getCharSequence("android.title")) != null) {
							titleStr = title.toString();
						} else {
							titleStr = null;
						}
						// Titles are cut to 32 chars and text to 16. A missing title or text is
						// passed on as null.
						result.append(FormatUtils.ellipsize(32, titleStr));
						result.append("$\n");
						result.append("  ");
						final Notification textNoty = oneNoty.getNotification();
						final Bundle textExtras;
						final CharSequence text;
						final String textStr;
						if (textNoty != null && (textExtras = textNoty.extras) != null
								&& (text = textExtras.getCharSequence("android.text")) != null) {
							textStr = text.toString();
						} else {
							textStr = null;
						}
						result.append(FormatUtils.ellipsize(16, textStr));
						final Notification flagsNoty = oneNoty.getNotification();
						if (flagsNoty != null && (flagsNoty.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
							result.append(", group_summary");
						}
						final int sdk = Build.VERSION.SDK_INT;
						if (sdk >= Build.VERSION_CODES.N && PlatformCompat2.isGroupNotification(oneNoty)) {
							final Notification groupNoty = oneNoty.getNotification();
							result.append(", in_group(").append(groupNoty != null ? groupNoty.getGroup() : null).append(')');
						}
						final Notification channelNoty;
						final String channelId;
						if (sdk >= Build.VERSION_CODES.O && (channelNoty = oneNoty.getNotification()) != null) {
							channelId = ChannelApi.getChannelIdOf(channelNoty);
						} else {
							channelId = null;
						}
						if (channelId != null) {
							result.append(", channel(").append(channelId).append(')');
						}
						result.append("$\n");
					}//for (final StatusBarNotification oneNoty : noties)
				}//if (noties != null && noties.length > 0)
				final int sdk = Build.VERSION.SDK_INT;
				if (sdk >= Build.VERSION_CODES.O) {
					// Channel groups are listed only above API 27, and the blocked mark on a group
					// also needs P or later.
					if (sdk > 27) {
						final List<NotificationChannelGroup> grpList = nm.getNotificationChannelGroups();
						if (grpList != null) {
							for (final Object groupObj : grpList) {
								final NotificationChannelGroup group = ChannelApi.asChannelGroup(groupObj);
								result.append(Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !ApiCompat4.isGroupBlocked(group) ? "" : "*")
									.append("group:").append(AndroidApi.getGroupId(group))
									.append('(').append(ChannelApi.getGroupDescription(group)).append(')');
								result.append("$\n");
							}//for (final Object groupObj : grpList)
						}//if (grpList != null)
					}//if (sdk > 27)
					final List<?> channels = AndroidApi.getNotificationChannels(nm);
					if (channels != null) {
						for (final Object channelObj : channels) {
							final NotificationChannel channel = NotificationUtils.castToChannel(channelObj);
							final int importance = ChannelApi.getImportance(channel);
							String importanceStr;
							switch (importance) {
								case NotificationManager.IMPORTANCE_UNSPECIFIED:
									importanceStr = "IMPORTANCE_UNSPECIFIED";
									break;
								case NotificationManager.IMPORTANCE_NONE:
									importanceStr = "IMPORTANCE_NONE";
									break;
								case NotificationManager.IMPORTANCE_MIN:
									importanceStr = "IMPORTANCE_MIN";
									break;
								case NotificationManager.IMPORTANCE_LOW:
									importanceStr = "IMPORTANCE_LOW";
									break;
								case NotificationManager.IMPORTANCE_DEFAULT:
									importanceStr = "IMPORTANCE_DEFAULT";
									break;
								case NotificationManager.IMPORTANCE_HIGH:
									importanceStr = "IMPORTANCE_HIGH";
									break;
								case NotificationManager.IMPORTANCE_MAX:
									importanceStr = "IMPORTANCE_MAX";
									break;
								default:
									importanceStr = MiscHelpers.concatWithInt("IMPORTANCE_UNKNOWN(", importance, ")");
									break;
							}//switch (importance)
							final boolean channelBlocked = (importance == NotificationManager.IMPORTANCE_NONE);
							final boolean sound = (ChannelApi.getSound(channel) != null);
							final boolean vibrate = AndroidApi.shouldVibrate(channel);
							final boolean showLight = ChannelApi.shouldShowLights(channel);
							final boolean bypassDnD = ChannelApi.canBypassDnd(channel);
							final boolean canShowBadge = NotificationUtils.canChannelShowBadge(channel);
							final int lockScreenVisibility = ChannelApi.getLockscreenVisibility(channel);
							String lockScreenVisibilityStr;
							switch (lockScreenVisibility) {
								case NotificationManager.VISIBILITY_NO_OVERRIDE:
									lockScreenVisibilityStr = "VISIBILITY_NO_OVERRIDE";
									break;
								case Notification.VISIBILITY_SECRET:
									lockScreenVisibilityStr = "VISIBILITY_SECRET";
									break;
								case Notification.VISIBILITY_PRIVATE:
									lockScreenVisibilityStr = "VISIBILITY_PRIVATE";
									break;
								case Notification.VISIBILITY_PUBLIC:
									lockScreenVisibilityStr = "VISIBILITY_PUBLIC";
									break;
								default:
									lockScreenVisibilityStr = MiscHelpers.concatWithInt("VISIBILITY_UNKNOWN(", lockScreenVisibility, ")");
									break;
							}//switch (lockScreenVisibility)
							result.append(channelBlocked ? "*" : "").append("channel:").append(NotificationUtils.getChannelId(channel))
								.append('(').append(AndroidApi.getChannelName(channel)).append(')');
							result.append(", ");
							result.append(importanceStr).append(sound ? ", sound" : "").append(vibrate ? ", vibrate" : "").append(showLight ? ", led" : "")
								.append(canShowBadge ? ", badge" : "").append(bypassDnD ? ", pass_dnd" : "");
							// The lock screen visibility is printed only when the channel
							// overrides it.
							if (lockScreenVisibility != NotificationManager.VISIBILITY_NO_OVERRIDE) {
								result.append(", lock screen ").append(lockScreenVisibilityStr);
							}
							result.append("$\n");
						}//for (final Object channelObj : channels)
					}//if (channels != null)
				}//if (sdk >= Build.VERSION_CODES.O)
			}//if (nm == null)
		}// noty
		final Format df = new SimpleDateFormat("yy/MM/dd HH:mm:ssZ", Locale.US);
		writeSection("system info", result);
		writeField(result, "manufacture", Build.MANUFACTURER);
		writeField(result, "brand", Build.BRAND);
		writeField(result, "device", Build.DEVICE);
		writeField(result, "model", Build.MODEL);
		writeField(result, "product", Build.PRODUCT);
		writeField(result, "version.release", Build.VERSION.RELEASE);
		writeField(result, "version.codename", Build.VERSION.CODENAME);
		writeField(result, "build", Build.DISPLAY);
		writeField(result, "security_patch", Build.VERSION.SECURITY_PATCH);
		final int sdkVersion = Build.VERSION.SDK_INT;
		writeField(result, "sdk_version", sdkVersion);
		final int previewSdk = Build.VERSION.PREVIEW_SDK_INT;
		// preview_sdk_version is non-zero only on preview builds, so the line appears only there.
		if (previewSdk != 0) {
			writeValueOrDefault(result, "preview_sdk_version", previewSdk, 0);
		}
		{
			final boolean isAndroidOne = DeviceChecks.hasAndroidOneFeature(context);
			final boolean isGoEdition = DeviceChecks.hasGoEdition(context);
			if (isAndroidOne || isGoEdition) {
				writeField(result, "*google_experience", isAndroidOne ? "Android One" : "Android Go");
			}//if (isAndroidOne || isGoEdition)
		}
		if (DeviceChecks.isSamsung()) {
			writeField(result, "*one_ui", DeviceChecks.getOneUiVersion());
		}//if (DeviceChecks.isSamsung())
		if (DeviceChecks.isMiui()) {
			writeParts(result, "*miui_os", DeviceChecks.getMiuiVersionName(), '(', DeviceChecks.getMiuiVersionCode(), ')');
			// Integer.MIN_VALUE stands for an absent "miui_optimization" setting, and a read
			// failure counts as absent too.
			int miuiOpt;
			if (DeviceChecks.isMiui()) {
				try {
					miuiOpt = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
				} catch (Exception e) {
					miuiOpt = Integer.MIN_VALUE;
				}
			} else {
				miuiOpt = 0;
			}
			boolean miuiOptOff = false;
			if (miuiOpt != Integer.MIN_VALUE && miuiOpt != 0) {
				miuiOptOff = true;
			} else if (DeviceChecks.isMiui()) {
				boolean optExists = false;
				try {
					if (Settings.Secure.getInt(context.getContentResolver(), "miui_optimization",
							Integer.MIN_VALUE) != Integer.MIN_VALUE) {
						optExists = true;
					}
				} catch (Exception e) {
					// NOOP.
				}
				// Without the setting, MIUI 12 and later count as optimization off.
				if (!optExists && DeviceChecks.getMiuiVersionCode() >= 12) {
					miuiOptOff = true;
				}
			}
			writeBoolFlag(result, "miui_optimization", miuiOptOff);
		}//if (DeviceChecks.isMiui())
		final LineageInfo lineInfo = LineageInfo.getInstance();
		// platformSdk is cached on the singleton, with Integer.MIN_VALUE meaning not read yet. A
		// value of 0 means the property is absent, and the line is skipped.
		if (lineInfo.platformSdk == Integer.MIN_VALUE) {
			lineInfo.platformSdk = StorageUtils2.getSystemInt("ro.lineage.build.version.plat.sdk");
		}
		if (lineInfo.platformSdk != 0) {
			final Character versionPrefix = 'v';
			final LineageInfo lineInfo2 = LineageInfo.getInstance();
			if (lineInfo2.platformSdk == Integer.MIN_VALUE) {
				lineInfo2.platformSdk = StorageUtils2.getSystemInt("ro.lineage.build.version.plat.sdk");
			}
			writeParts(result, "*lineage_os", versionPrefix, lineInfo2.platformSdk);
		}//if (lineInfo.platformSdk != 0)
		writeField(result, "lang(cur)", LocaleHelper.toTag(LocaleHelper.getContextLocale(context)));
		writeField(result, "lang(sys)", LocaleHelper.toTag(LocaleHelper.getSystemLocale()));
		if (sdkVersion >= Build.VERSION_CODES.N) {
			final LocaleList locales = PlatformCalls.getConfigurationLocales(ResourcesHolder.getSystemResources().getConfiguration());
			final int count = PlatformApi.localeCount(locales);
			if (count > 0) {
				final String[] info = new String[count];
				for (int i = 0; i < count; ++i) {
					info[i] = LocaleHelper.toTag(PlatformCalls.getLocaleAt(locales, i));
				}//for (int i = 0; i < count; ++i)
				writeField(result, "lang(all_sys)", Arrays.toString(info));
			}//if (count > 0)
		}//if (sdkVersion >= Build.VERSION_CODES.N)
		final int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= Build.VERSION_CODES.N) {
			writeField(result, "boot_cnt", AppEnvironment.getBootCount(context));
		}
		// Boot time is wall clock minus elapsed realtime, so one hour of uptime gives a time one
		// hour ago.
		writeField(result, "last_boot", df.format(Long.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime())));
		{// system memory
			final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
			if (activityManager != null) {
				final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memInfo);
				// 1000000000 is a decimal gigabyte. The line is marked when total memory is below
				// that or the system reports low memory.
				final boolean lessThan1Gb = memInfo.totalMem < 1000000000L;
				writeParts(result, (!memInfo.lowMemory && !lessThan1Gb) ? "mem" : "*mem",
						FormatUtils.formatFileSize(memInfo.availMem, 2, true, false),
						'/', FormatUtils.formatFileSize(memInfo.totalMem, 2, true, false),
						lessThan1Gb ? "/Less1GB, " : ", ",
						"low_threashold/", FormatUtils.formatFileSize(memInfo.threshold, 2, true, false),
						memInfo.lowMemory ? ", cur_is_low" : "");
				writeBoolFlag(result, "low_ram_device", LowRamCheck.isLowRamDevice(context));
			}//if (activityManager != null)
		}//system memory
		writeField(result, "cpus", Runtime.getRuntime().availableProcessors());
		{
			final int targetSdk = SdkInfo.getTargetSdkVersion(context);
			// From R, this is the all-files access grant when targeting R and the move-to-SD check
			// otherwise. On Q targeting Q it is the move-to-SD check. Every other case reports
			// true.
			writeField(result, "external storage mgr",
					sdkInt >= Build.VERSION_CODES.R
					? (targetSdk >= Build.VERSION_CODES.R ? ApiCompat2.hasAllFilesAccess() : SdkInfo.canMoveToSd(context.getApplicationInfo()))
					: (sdkInt == Build.VERSION_CODES.Q && targetSdk >= Build.VERSION_CODES.Q ? SdkInfo.canMoveToSd(context.getApplicationInfo()) : true));
		}
		{
			final File extDir = StorageUtils.getExternalStorageDir();
			final String path;
			// "/storage/emulated/" is 18 chars, so substring(18) is the user part.
			// "/storage/emulated/0" passes unmarked, while "/storage/emulated/10" is marked.
			result.append(extDir != null && (path = extDir.getPath()) != null && path.startsWith("/storage/emulated/")
					&& !"0".equals(path.substring(18))
					? "*" : "").append("external storage path:");
			writeExternalPath(context, result, extDir);
			result.append("$\n");
			String extState;
			try {
				extState = Environment.getExternalStorageState();
			} catch (Throwable tr) {
				extState = "unknown";
			}
			writeField(result, "external storage mount", extState);
			final boolean isRemovable = Environment.isExternalStorageRemovable();
			writeField(result, "external storage removable", isRemovable);
			writeField(result, "external storage emulated", StorageUtils.isExternalStorageEmulated());
			if (extDir != null) {
				try {
					final StatFs sf = new StatFs(extDir.getPath());
					final long blockSize = sf.getBlockSize();
					final long blocks = sf.getAvailableBlocks();
					result.append("external storage total:");
					result.append(StatFsUtils.getTotalBytes(sf));
					// The rounded size in parentheses appears only from O on emulated storage.
					// Removable storage uses the plain total inside it.
					if (sdkInt >= Build.VERSION_CODES.O && StorageUtils.isExternalStorageEmulated()) {
						result.append("(");
						result.append(FormatUtils.formatFileSize(isRemovable ? StatFsUtils.getTotalBytes(sf)
								: StatFsUtils.getTotalBytesSafe(sf), 1, true, false));
						result.append(")");
					}
					result.append("$\n");
					// Available bytes are blocks times block size, so 1000 blocks of 4096 bytes
					// give 4096000.
					writeField(result, "external storage avail", blocks * blockSize);
				} catch (Exception e) {
					// NOOP.
				}//try
			}//if (extDir != null)
		}
		try {
			final File[] files = context.getExternalFilesDirs(null);
			if (files != null) {
				for (final File oneFile : files) {
					if (oneFile != null) {
						writeDirInfo(context, false, result, oneFile);
					}//if (oneFile != null)
				}//for (File oneFile : files)
			}//if (files != null)
		} catch (Throwable tr) {
			// NOOP.
		}//try
		{// ASEC
			final Object[] infos = StorageUtils.parseStorageInfo();
			if (infos == null) {
				writeField(result, "asec", null); //$NON-NLS-1$
			} else {
				final boolean asecDefined = (Boolean) infos[0];
				final String asecPath = (String) infos[1];
				writeBoolFlag(result, "asec defined", asecDefined); //$NON-NLS-1$
				if (asecDefined) {
					writeField(result, "asec path", asecPath); //$NON-NLS-1$
				}//if (asecDefined)
			}//if (infos == null)
		}
		writeBoolFlag(result, "adoptable_has", StorageUtils2.getSystemPropertyBoolean("vold.has_adoptable"));
		writeBoolFlag(result, "adoptable_force", StorageUtils2.getSystemPropertyBoolean("persist.fw.force_adoptable"));
		StorageUtils2.initSystemProperties();
		final Method propertyGetter = StorageUtils2.getMethod;
		String adoptableProp;
		// systemPropertiesGet is looked up reflectively and may be null. Then, or on failure, the
		// property counts as empty and no line is written.
		if (propertyGetter != null) {
			try {
				adoptableProp = (String) propertyGetter.invoke(null, "persist.sys.adoptable");
			} catch (Exception e) {
				adoptableProp = null;
			}
		} else {
			adoptableProp = null;
		}
		if (!TextUtils.isEmpty(adoptableProp)) {
			writeField(result, "*adoptable_prop", adoptableProp);
		}//if (!TextUtils.isEmpty(adoptableProp))
		{// device encryption.
			// ro.crypto.state is compared to "encrypted" ignoring case. The type line follows only
			// in that case, lowercased.
			final boolean deviceEncrypted = "encrypted".equalsIgnoreCase(StorageUtils2.getSystemProperty("ro.crypto.state", ""));
			writeField(result, "device_encrypted", deviceEncrypted);
			if (deviceEncrypted) {
				writeField(result, "encrypted_type",
						!"encrypted".equalsIgnoreCase(StorageUtils2.getSystemProperty("ro.crypto.state", "")) ? null
						: StorageUtils2.getSystemProperty("ro.crypto.type", "").toLowerCase(Locale.US));
			}//if (deviceEncrypted)
		}
		writeField(result, "primary_physical", StorageUtils2.getSystemPropertyBoolean("ro.vold.primary_physical"));
		{// SD card paths
			String[] extPaths = StorageUtils.getExternalVolumePaths();
			// Falls back to the single secondary storage path when the volume path list is
			// unavailable.
			if (extPaths == null) {
				final String path = StorageUtils.getSecondaryStoragePath(false);
				if (path != null) {
					extPaths = new String[]{path};
				} else {
					extPaths = null;
				}//if (path != null)
			}//if (extPaths == null)
			if (extPaths != null && extPaths.length > 0) {
				final int volCount = extPaths.length;
				int curVol = 0;
				// curVol counts every entry, including empty ones, so the "(n/total)" labels keep
				// their positions. For example, the second of three entries prints "(2/3)" even
				// when the first was empty.
				for (final String oneExtPath : extPaths) {
					++curVol;
					if (!TextUtils.isEmpty(oneExtPath)) {
						final Locale locale = Locale.US;
						writeStorageInfo(context, oneExtPath,
								"2nd external storage(" + curVol + "/" + volCount + ")",
								result);
					}//if (!TextUtils.isEmpty(oneExtPath))
				}//for (final String oneExtPath : extPaths)
			}//if (extPaths != null && extPaths.length > 0)
		}
		writeStorageInfo(context,
				Environment.getDataDirectory().getPath(),
				"internal storage",
				result);
		try {
			final File internalFile = context.getFilesDir();
			if (internalFile != null) {
				writeDirInfo(context, true, result, internalFile);
			}//if (internalFile != null)
		} catch (Throwable tr) {
			// NOOP.
		}
		final StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		if (sm != null) {
			for (final Object volObj : StorageVolumes.getVolumes(sm)) {
				final VolumeInfo info = (VolumeInfo) volObj;
				final File path = info.getPath();
				final String volumeId = info.getId();
				// "emulated;" is 9 chars. Emulated ids whose user part is not "0", such as
				// "emulated;10", are marked.
				result.append(volumeId.startsWith("emulated;") && !"0".equals(volumeId.substring(9)) ? "*" : "")
					.append("volume id:").append(info.getId()).append('(').append(path);
				if (!TextUtils.isEmpty(info.getFsUuid())) {
					result.append('|').append(info.getFsUuid());
				}//if (!TextUtils.isEmpty(info.getFsUuid()))
				if (!TextUtils.isEmpty(info.getDiskId())) {
					result.append('|').append(info.getDiskId());
				}//if (!TextUtils.isEmpty(info.getDiskId()))
				result.append(')');
				result.append(',');
				String volumeState;
				switch (info.getState()) {
					case 0:
						volumeState = "STATE_UNMOUNTED";
						break;
					case 1:
						volumeState = "STATE_CHECKING";
						break;
					case 2:
						volumeState = "STATE_MOUNTED";
						break;
					case 3:
						volumeState = "STATE_MOUNTED_READ_ONLY";
						break;
					case 4:
						volumeState = "STATE_FORMATTING";
						break;
					case 5:
						volumeState = "STATE_EJECTING";
						break;
					case 6:
						volumeState = "STATE_UNMOUNTABLE";
						break;
					case 7:
						volumeState = "STATE_REMOVED";
						break;
					case 8:
						volumeState = "STATE_BAD_REMOVAL";
						break;
					default:
						volumeState = "STATE_UNKNOWN";
						break;
				}//switch (info.getState())
				result.append(volumeState);
				result.append(',');
				String volumeType;
				switch (info.getType()) {
					case 0:
						volumeType = "TYPE_PUBLIC";
						break;
					case 1:
						volumeType = "TYPE_PRIVATE";
						break;
					case 2:
						volumeType = "TYPE_EMULATED";
						break;
					case 3:
						volumeType = "TYPE_ASEC";
						break;
					case 4:
						volumeType = "TYPE_OBB";
						break;
					default:
						volumeType = "TYPE_UNKNOWN";
						break;
				}//switch (info.getType())
				result.append(volumeType);
				// PRIMARY_PHYSICAL takes precedence. PRIMARY prints only when the volume is not
				// primary physical.
				if (info.isPrimaryPhysical()) {
					result.append(',').append("PRIMARY_PHYSICAL");
				} else if (info.isPrimary()) {
					result.append(',').append("PRIMARY");
				}//if (info.isPrimaryPhysical())
				if (info.isVisible()) {
					result.append(',').append("VISIBLE");
				}//if (info.isVisible())
				if (path != null) {
					result.append(',');
					result.append(path.getFreeSpace()).append('/').append(path.getTotalSpace());
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						result.append("(").append(FormatUtils.formatFileSize(FileUtils.roundUpToUnit(path.getTotalSpace()), 1, true, false)).append(")");
					}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				}//if (path != null)
				final String volumeDesc = StorageVolumes.getVolumeDescription(sm, info);
				if (volumeDesc != null) {
					result.append(',');
					result.append(volumeDesc);
				}//if (volumeDesc != null)
				result.append("$\n");
			}//for (volumes)
			for (final DiskInfo disk : StorageVolumes.getDisks(sm)) {
				result.append("disk id:").append(disk.getId()).append('(').append(disk.getDescription()).append(')');
				if (disk.isSd()) {
					result.append(',').append("SD");
				}//if (disk.isSd())
				if (disk.isUsb()) {
					result.append(',').append("USB");
				}//if (disk.isUsb())
				if (disk.isAdoptable()) {
					result.append(',').append("ADOPTABLE");
				}//if (disk.isAdoptable())
				if (disk.isDefaultPrimary()) {
					result.append(',').append("DEFAULT_PRIMARY");
				}//if (disk.isDefaultPrimary())
				result.append(',').append(disk.size);
				result.append("$\n");
			}//for (final DiskInfo disk : disks)
		}//if (sm != null)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final StorageManager sm2 = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			if (sm2 != null) {
				for (final Object obj : PlatformCalls.getStorageVolumes(sm2)) {
					final StorageVolume volume = PlatformCalls.asStorageVolume(obj);
					result.append("storage volume uuid:").append(PlatformApi.getVolumeUuid(volume)).append('(').append(PlatformCalls.getVolumeState(volume)).append(')');
					if (PlatformApi.isPrimaryVolume(volume)) {
						result.append(',').append("PRIMARY");
					}//if (PlatformApi.isPrimaryVolume(volume))
					if (PlatformCalls.isVolumeEmulated(volume)) {
						result.append(',').append("EMULATED");
					}//if (PlatformCalls.isVolumeEmulated(volume))
					if (PlatformApi.isRemovableVolume(volume)) {
						result.append(',').append("REMOVABLE");
					}//if (PlatformApi.isRemovableVolume(volume))
					final String volumeDesc = PlatformCalls.getVolumeDescription(volume, context);
					if (volumeDesc != null) {
						result.append(',');
						result.append(volumeDesc);
					}//if (volumeDesc != null)
					result.append("$\n");
				}//for (final Object obj : vols)
			}//if (sm2 != null)
		}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		writeField(result, "env android root", System.getenv("ANDROID_ROOT")); //$NON-NLS-1$
		writeField(result, "env external storage", System.getenv("EXTERNAL_STORAGE")); //$NON-NLS-1$
		writeField(result, "env secondary storage", System.getenv("SECONDARY_STORAGE")); //$NON-NLS-1$
		final List<UriPermission> uriPerms = context.getContentResolver().getPersistedUriPermissions();
		if (uriPerms.size() > 0) {
			writeField(result, "granted uri access permissions", uriPerms.size());
			// Each persisted grant prints its URI, then "r" and/or "w", then the time it was
			// persisted.
			for (final UriPermission oneUriPerm : uriPerms) {
				writeParts(result, oneUriPerm.getUri().toString(), oneUriPerm.isReadPermission() ? "r" : "",
						oneUriPerm.isWritePermission() ? "w" : "", ", ",
						df.format(Long.valueOf(oneUriPerm.getPersistedTime())));
			}//for (final UriPermission oneUriPerm : uriPerms)
		}//if (uriPerms.size() > 0)
		boolean devOptsSet;
		try {
			devOptsSet = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
		} catch (Exception e) {
			devOptsSet = false;
		}
		writeBoolFlag(result, "developer options", devOptsSet);
		boolean alwaysFinishAct;
		try {
			alwaysFinishAct = Settings.Global.getInt(context.getContentResolver(), "always_finish_activities", 0) != 0;
		} catch (Exception e) {
			alwaysFinishAct = false;
		}
		// Like the settings below, this is marked only when developer options are on and the
		// setting is not at its default.
		result.append((devOptsSet && alwaysFinishAct) ? "*" : "").append("don't keep activities:").append(alwaysFinishAct);
		result.append("$\n");
		{
			Object amNative;
			try {
				amNative = Class.forName("android.app.ActivityManagerNative").getMethod("getDefault").invoke(null);
			} catch (Exception e) {
				amNative = null;
			}
			int procLimit;
			if (amNative != null) {
				try {
					final Integer res = (Integer) amNative.getClass().getMethod("getProcessLimit").invoke(amNative);
					procLimit = (res == null ? Integer.MIN_VALUE : res.intValue());
				} catch (Exception e) {
					procLimit = Integer.MIN_VALUE;
				}
			} else {
				procLimit = Integer.MIN_VALUE;
			}//if (amNative != null)
			// Integer.MIN_VALUE means the limit couldn't be read and prints "not defined". -1
			// prints "standard". With developer options on, anything but -1 is marked, including
			// the unread case.
			result.append((devOptsSet && procLimit != -1) ? "*" : "")
				.append("background process limit:")
				.append(procLimit >= 0 ? (Object) Integer.valueOf(procLimit)
						: procLimit == Integer.MIN_VALUE ? "not defined"
						: procLimit == -1 ? "standard" : (Object) Integer.valueOf(procLimit));
			result.append("$\n");
		}
		{
			final boolean forceGpuRendering = StorageUtils2.getSystemPropertyBoolean("persist.sys.ui.hw");
			result.append((devOptsSet && forceGpuRendering) ? "*" : "")
				.append("force GPU rendering:")
				.append(forceGpuRendering);
			result.append("$\n");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			final boolean forceOn = PermissionChecks.isForceAllowOnExternal(context);
			result.append((devOptsSet && forceOn) ? "*" : "")
				.append("force allow apps on external:")
				.append(forceOn);
			result.append("$\n");
		}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		if (DeviceChecks.isAndroid10OrLater()) {
			boolean bgStarts;
			if (DeviceChecks.isAndroid10OrLater()) {
				try {
					bgStarts = Settings.Global.getInt(context.getContentResolver(), "background_activity_starts_enabled", 0) != 0;
				} catch (Exception e) {
					bgStarts = false;
				}
			} else {
				bgStarts = true;
			}//if (DeviceChecks.isAndroid10OrLater())
			result.append((devOptsSet && bgStarts) ? "*" : "")
				.append("allow background activity starts:")
				.append(bgStarts);
			result.append("$\n");
		}//if (DeviceChecks.isAndroid10OrLater())
		if (DeviceChecks.isMiui()) {
			boolean miuiOptExist;
			if (DeviceChecks.isMiui()) {
				try {
					miuiOptExist = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE)
							!= Integer.MIN_VALUE;
				} catch (Exception e) {
					miuiOptExist = false;
				}
			} else {
				miuiOptExist = true;
			}
			int miuiOpt;
			if (DeviceChecks.isMiui()) {
				try {
					miuiOpt = Settings.Secure.getInt(context.getContentResolver(), "miui_optimization", Integer.MIN_VALUE);
				} catch (Exception e) {
					miuiOpt = Integer.MIN_VALUE;
				}
			} else {
				miuiOpt = 0;
			}
			final boolean miuiOptOn = miuiOpt != Integer.MIN_VALUE && miuiOpt != 0;
			// Marked when developer options are on and the setting is either missing or non-zero.
			result.append((devOptsSet && (!miuiOptExist || miuiOptOn)) ? "*" : "")
				.append("turn on MIUI optimization:");
			if (miuiOptExist) {
				result.append(miuiOptOn);
			} else {
				result.append("not exist");
			}//if (miuiOptExist)
			result.append("$\n");
		}//if (DeviceChecks.isMiui())
		writeField(result, "SELinux enforcing", RootUtils.isSelinuxEnforcing());
		writeField(result, "BusyBox", RootUtils.hasBusyboxBinary() ? RootUtils.getBusyboxVersion() : "no"); //$NON-NLS-1$
		writeField(result, "ToyBox", RootUtils.hasToyboxBinary() ? RootUtils.getToyboxVersion() : "no"); //$NON-NLS-1$
		writeBoolFlag(result, "rooted", RootUtils.hasSuBinary()); //$NON-NLS-1$
		{// google play services
			final Object[] gpsInfo = PlayServicesChecker.getVersionInfo(context);
			result.append(gpsInfo == null ? "*" : "").append("google play services:");
			final String notInstalled = "not installed";
			if (gpsInfo == null) {
				result.append("not installed");
			} else {
				result.append((String) gpsInfo[0]).append('(').append(gpsInfo[1]).append(')');
			}//if (gpsInfo == null)
			// Any availability code other than 0 appends "not available".
			if (PlayServicesCheck.getStatus(context) != 0) {
				result.append(", ").append("not available");
			}
			result.append("$\n");
			// google play
			final PackageInfo playInfo = PackageUtils.getPackageInfo2(context, "com.android.vending");
			String playVersion;
			if (playInfo != null) {
				final String versionName = playInfo.versionName;
				playVersion = versionName == null ? "" : versionName;
			} else {
				playVersion = null;
			}
			// A "com.android.vending" package without a versionName prints an empty version rather
			// than "not installed".
			result.append(playVersion == null ? "*" : "").append("google play:");
			result.append(playVersion != null ? playVersion : notInstalled);
			result.append("$\n");
		}
		final PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		boolean powerSave;
		if (manager != null) {
			powerSave = manager.isPowerSaveMode();
			writeBoolFlag(result, "power saver on", powerSave);
		} else {
			powerSave = false;
		}
		final int sdkNow = Build.VERSION.SDK_INT;
		// The location mode line needs P and power saver on. Any mode other than 0 is marked.
		if (sdkNow >= Build.VERSION_CODES.P && powerSave) {
			final int locationMode = ApiCompat4.getLocationPowerSaveMode(manager);
			result.append(locationMode != 0 ? "*" : "")
				.append("loc mode when power saver on:").append(describeLocMode(locationMode));
			result.append("$\n");
		}
		writeDeviceState(context, result);
		if (sdkNow >= Build.VERSION_CODES.N) {
			writeBool(result, "support pip", PipCompat.hasPipFeature(context));
		}
		writeBool(result, "support sys_alert", !DeviceChecks.isAndroid10OrLater() || !LowRamCheck.isLowRamDevice(context));
		if (UsageStatsPermission2.isAtLeastO()) {
			writeBool(result, "usage stats permission", UsageStatsPermission2.hasUsageStatsPermission(context));
			final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean settingsAvailable;
			try {
				settingsAvailable = context.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null;
			} catch (Exception e) {
				// If resolving the usage access screen throws, the screen is assumed to exist.
				settingsAvailable = true;
			}
			writeBool(result, "usage stats settings", settingsAvailable);
		}//if (UsageStatsPermission2.isAtLeastO())
		final Object moveAppsSupport = StorageUtils2.readMoveAppsToSdConfig((CoreApp) context);
		writeField(result, "app2sd_v2", moveAppsSupport == null ? "unknown" : moveAppsSupport); //$NON-NLS-1$
		final Boolean moveAppsAllowed = StorageUtils2.isMoveAppsAllowed();
		writeField(result, "app2sd_v3", moveAppsAllowed != null ? moveAppsAllowed : "unknown"); //$NON-NLS-1$
		writeField(result, "app2sd", PrefWnd.isSdCardPresent()); //$NON-NLS-1$
		writeField(result, "app2sd name", StorageUtils2.getSdCardName(context, true)); //$NON-NLS-1$
		writeField(result, "app2sd path", StorageUtils2.getStoragePath(false)); //$NON-NLS-1$
		writeField(result, "app2sd state", StorageUtils2.getVolumeState()); //$NON-NLS-1$
		{// UUID.
			final String adoptUuid = StorageUtils2.getStorageIdentity();
			// The asec uuid is written only when there is no adoptable uuid. The adoptable uuid
			// line is always written.
			if (adoptUuid == null) {
				writeField(result, "app2sd asec uuid", StorageUtils2.getStorageUuid()); //$NON-NLS-1$
			}//if (adoptUuid == null)
			writeField(result, "app2sd adoptable uuid", adoptUuid); //$NON-NLS-1$
		}
		writeField(result, "app2sd adoptable storage path", StorageUtils2.getPrimaryVolumePath(false)); //$NON-NLS-1$
		final int defaultLoc = DeviceInfo.getDefaultInstallLocation();
		String locationInfo;
		// 0, 1 and 2 map to auto, internal and external, and anything else prints unspecified.
		// "auto" is passed to writeValueOrDefault as the default.
		switch (defaultLoc) {
			case 0:
				locationInfo = "auto";
				break;
			case 1:
				locationInfo = "internal";
				break;
			case 2:
				locationInfo = "external";
				break;
			default:
				locationInfo = "unspecified";
				break;
		}//switch (defaultLoc)
		writeValueOrDefault(result, "app2sd default loc", locationInfo, "auto");
		writeBoolFlag(result, "app2sd force allow on sd", PermissionChecks.isForceAllowOnExternal(context));
		writeField(result, "show format as internal msg", MoveAppsWnd.FormatAsInternalDialog.needsFormatAsInternal(context));
	}

	/**
	 * Writes the mount table under a "mount" heading, one entry per line. The mount command runs
	 * only when reading the table directly returns null. Nothing is written if both return null.
	 * Strings are encoded with the default charset.
	 */
	public static void writeMountInfo(final BufferedOutputStream bos) throws IOException {
		Collection mountList = StorageUtils.readSourceLines();
		if (mountList == null) {
			// Fall back to running the mount command.
			StorageUtils.initLookupKeys();
			mountList = CoroutineUtils.runCommandLines(new String[]{StorageUtils.command});
		}//if (mountList == null)
		if (mountList != null) {
			bos.write("\nmount\n=======================\n".getBytes());
			for (final String oneMnt : (Collection<String>) mountList) {
				bos.write(oneMnt.getBytes());
				bos.write('\n');
			}//for (final String oneMnt : mountList)
		}//if (mountList != null)
	}

	/**
	 * Writes nothing unless isProCheckEnabled is set. A licensed install writes the license line and its
	 * order id. Otherwise a single "na" flag is computed from a file scan, or from an
	 * installed-package check when the file can't be read.
	 */
	public static void appendRootInfo(final BaseApplication context, final StringBuilder result) {
		final AppSettings settings = AppSettings.INSTANCE;
		if (!settings.isProCheckEnabled.get()) {
			return;
		}
		if (settings.isProLoaded.get()) {
			result.append(EncodedText.decode("UFJPIGxpY2Vuc2U6eWVz")).append("$\n");
			final PurchaseRecord record = PurchaseActivity.findProPurchase();
			writeField(result, EncodedText.decode("TGljZW5zZQ=="), record != null ? record.getOrderId() : null);
		} else {
			boolean root = true;
			// stat is -1 when the file was not read, 0 when it was read with no match, and 1 when
			// some line matched one of the decoded keys.
			int stat = -1;
			String filePath;
			final String[] keys = new String[4];
			// A decode failure leaves filePath null, which skips the scan and leaves stat at -1.
			try {
				final byte[] encodedPath = "L2V0Yy9ob3N0cw==".getBytes();
				filePath = new String(StringDecoder.decodeBytes(encodedPath, encodedPath.length, StringDecoder.DEFAULT_FLAGS));
				for (int i = 0; i < 4; ++i) {
					keys[i] = new String(StringDecoder.decode(AppEnvironment.encodedNamesSecondary[i]));
				}//for (int i = 0; i < 4; ++i)
			} catch (DecodeException e) {
				filePath = null;
			}
			if (filePath != null) {
				BufferedReader br = null;
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)));
					String line;
					while ((line = br.readLine()) != null) {
						final int idx = line.indexOf('#');
						if (idx >= 0) {// handle inline comment.
							line = line.substring(0, idx);
						}
						for (int i = 0; i < 4; ++i) {
							final String key = keys[i];
							// The line is lowercased with Locale.US before the substring test, and
							// null keys are skipped.
							if (key != null && line.toLowerCase(Locale.US).contains(key)) {
								stat = 1;
								break;
							}
						}//for (int i = 0; i < 4; ++i)
						if (stat == 1) {
							break;
						}//if (stat == 1)
					}//while
					br.close();
					br = null;
					// A full read without a match sets 0. An exception before this point leaves
					// -1.
					if (stat == -1) {
						stat = 0;
					}
				} catch (Exception e) {
					// NOOP.
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (final IOException e) {
							// NOOP.
						}
					}//if (br != null)
				}//try
			}//if (filePath != null)
			if (stat >= 0) {
				if (stat != 1) {
					root = false;
				}
			} else if (RootUtils.hasSuBinary()) {
				final PackageManager pm = HistoryUtil.getPackageManager(context);
				final String[] encodedNames = AppEnvironment.encodedNames;
				boolean found = false;
				for (int i = 0; i < 5 && !found; ++i) {
					final String name;
					try {
						name = new String(StringDecoder.decode(encodedNames[i]));
					} catch (DecodeException e) {
						continue;
					}
					try {
						if (pm.getApplicationInfo(name, 0) != null) {
							found = true;
						}
					} catch (PackageManager.NameNotFoundException e) {
						// NOOP.
					}
				}//for (int i = 0; i < 5 && !found; ++i)
				if (!found) {
					root = false;
				}
			} else {
				root = false;
			}//if (stat >= 0)
			writeBoolFlag(result, "na", root);
		}//if (settings.isProLoaded.get())
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		SetSupportActionBar(R.id.toolbar1);
		// The pager shows the adapter's pages through ReportPagerAdapter. The indicator uses the
		// tertiary theme color for the selected page and a 0.6 brightness shift of it for the
		// others.
		final ViewPager pager = (ViewPager) requireView(R.id.pager);
		final HistoryPagerAdapter adapter = pagerAdapter = new HistoryPagerAdapter(this);
		pager.setAdapter(new LogReporter.ReportPagerAdapter(adapter, this, getSupportFragmentManager()));
		final CirclePageIndicator indicator = (CirclePageIndicator) requireView(R.id.indicator);
		final int fgColor = CommonUtils.getAccentColor(this);
		indicator.setPageColor(CoroutineUtils.adjustBrightness(0.6f, fgColor, true));
		indicator.setFillColor(fgColor);
		indicator.setViewPager(pager);
		// The signature check runs only with isProCheckEnabled set, matching the root info section.
		if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
			PurchaseActivity.checkAppSignature(this);
		}//if (AppSettings.INSTANCE.isProCheckEnabled.get())
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		InflateMenu(R.menu.history, menu);
		return true;
	}

	@Override
	public final void onDestroy() {
		ActivityTracker.getInstance().untrackActivity(this);
		super.onDestroy();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Menu clicks while the window isn't visible are consumed and ignored.
		if (!IsVisible()) {
			return true;
		}//if (!IsVisible())
		switch (item.getItemId()) {
			case R.id.send_log:// Send log to dev
				{
					final LogReporter reporter = pagerAdapter;
					final int none = LogReporter.EmailLogTask.NONE;
					final FragmentActivity activity = reporter.activity;
					final FragmentManager fm = activity.getSupportFragmentManager();
					// The tag "czr$htm" keeps a second send task from being added while one is
					// attached. If the fragment can't be instantiated, the click is consumed
					// silently.
					if (fm.findFragmentByTag("czr$htm") == null) {
						LogReporter.EmailLogTask task;
						try {
							task = (LogReporter.EmailLogTask) LogReportFragment.class.newInstance();
						} catch (Exception e) {
							return true;
						}
						final FragmentTransaction ft = fm.beginTransaction();
						ft.add(task, "czr$htm");
						CommonUtils.commitSafely(activity, ft);
					}
				}
				return true;
			case R.id.enable_app_log_mnu:
				{
					// The new state is the opposite of the current check mark. Nothing happens
					// when it already matches the stored preference (default true).
					final boolean enabled = !item.isChecked();
										if (enabled != PrefWnd.PrefsFragment.getPrefs(this).getBoolean("enable_app_log", true)) {
						// This call comes before setLoggable(false), and the "app log enabled"
						// call below comes after setLoggable(true), so each one runs while logging
						// is on.
						if (!enabled) {
							LogFileManager.isLogEnabled(
									BaseApplication.getInstance(), "app log disabled");
						}//if (!enabled)
						final SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(this).edit();
						editor.putBoolean("enable_app_log", enabled);
						PreferenceUtils.apply(editor);
						LogFileManager.setLoggable(enabled);
						final int zeroFlag = MyBpIpcProvider.ZERO_FLAG;
						final Random random = CoreApp.RANDOM;
						// Licensed installs also pass the change to the background side through
						// the content provider. The URI is built once from the package name plus
						// ".BpIpcProvider" and cached in IpcUris.
						if (((CoreApp) BaseApplication.getInstance()).isPro()) {
							if (IpcUris.bpIpcUri == null) {
								IpcUris.bpIpcUri = Uri.parse("content://" //$NON-NLS-1$
										+ getPackageName() + ".BpIpcProvider"); //$NON-NLS-1$
							}//if (IpcUris.bpIpcUri == null)
							final Uri uri = IpcUris.bpIpcUri;
							final String action = enabled ? "1" : "0";
							Bundle bdResult = null;
							try {
								final Bundle bd = getContentResolver().call(
										uri, "BpIpcRequestToEnableWriteLog", action, null); //$NON-NLS-1$
								// A null reply or a failure is only logged, and the preference
								// change stands either way.
								if (bd == null) {
									Logger2.log(
											this,
											"check why bdResult is null, " + uri + ": BpIpcRequestToEnableWriteLog, arg [" //$NON-NLS-1$
													+ action + "], bd=null");
								}//if (bd == null)
								bdResult = bd;
							} catch (Exception e) {
								Logger2.logException(
										this,
										uri + ": BpIpcRequestToEnableWriteLog, arg [" //$NON-NLS-1$
												+ action + "], bd=null", e, false);
							}
							if (bdResult == null) {
								new Bundle().putBoolean(":rs", false);
							}//if (bdResult == null)
						}//if (licensed)
						if (enabled) {
							LogFileManager.isLogEnabled(
									BaseApplication.getInstance(), "app log enabled");
						}//if (enabled)
					}//if (enabled != ...
				}
				return true;
			default:
				break;
		}//switch (item.getItemId())
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem enableMi = menu.findItem(R.id.enable_app_log_mnu);
		if (enableMi != null) {
						// The check mark mirrors "enable_app_log", defaulting to true just like the toggle
			// handler.
			enableMi.setChecked(PrefWnd.PrefsFragment.getPrefs(this).getBoolean("enable_app_log", true));
		}//if (enableMi != null)
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// Ads refresh and activity tracking happen only on the first fragment resume. The tracking
		// is undone in onDestroy.
		if (GetResumeFragmentsCalledCount() == 1) {
			refreshAds("/Ad/AppLog");
			ActivityTracker.trackActivity(this);
		}//if (GetResumeFragmentsCalledCount() == 1)
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so the tracker holds this window only while
		// it is started.
		UsageTracker.getInstance().register(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		UsageTracker.getInstance().unregister();
	}

	public static final class HistoryPagerAdapter extends LogReporter {

		public HistoryPagerAdapter(final FragmentActivity activity) {
			super(activity);
		}

	}//HistoryPagerAdapter

	/**
	 * Builds the emailed report: package info, settings, widgets, system info, backup, work and
	 * accessibility sections, and finally the attached log file.
	 */
	public static final class LogReportFragment extends LogReporter.EmailLogTask {

		@Override
		public final String getSubject() {
			final Random random = CoreApp.RANDOM;
			return ((CoreApp) BaseApplication.getInstance()).getDisplayName() + " log"; //$NON-NLS-1$
		}

		@Override
		public final String[] getRecipients() {
			return new String[]{"support@mail.example"}; //$NON-NLS-1$
		}

		/**
		 * Returns the log file only when every part was written and the stream closed. A write
		 * failure returns null. A missing file also returns null and adds a notice to the report.
		 */
		@Override
		public final File writeLog(final BaseApplication context, final StringBuilder result) {
			appendPackageInfo(context, deviceInfo, result);
			// App setting
			final Random random = CoreApp.RANDOM;
			final PkgSizeManager pkgSizeManager = ((CoreApp) BaseApplication.getInstance()).getSession();
			writeSection("settings", result); //$NON-NLS-1$
						writeField(result, "use_cnt", PrefWnd.PrefsFragment.getPrefs(context).getInt("app_use_count", 0)); //$NON-NLS-1$
			writeBool(result, "app log", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("enable_app_log", true)); //$NON-NLS-1$
			{
				final LocaleHelper appConfig = ((CoreApp) BaseApplication.getInstance()).appConfig;
				final Locale locale = appConfig == null ? null : appConfig.getCurrentLocale();
				if (locale != null) {
					writeField(result, "lang", LocaleHelper.toTag(locale)); //$NON-NLS-1$
				}//if (locale != null)
			}
			writeField(result, "top wnd", PrefWnd.PrefsFragment.getPrefs(context).getString("default_top_wnd", "dashboard")); //$NON-NLS-1$
			writeField(result, "batch task noty when done",
					PreferenceManager.getDefaultSharedPreferences(context).getBoolean("batch_task_done_noty", false));
			writeField(result, "batch task noty sound", BatchTaskPrefWnd.getDoneNotyRingtone(context));
			writeField(result, "movable app noty", PrefWnd.isShowNotification(context));
			writeField(result, "noty vibrate", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("notify_vibrate", true));
			writeField(result, "noty light", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("notify_light", false));
			writeField(result, "noty sound", PrefWnd.getNotifyRingtone(context));
			writeField(result, "noty open top wnd", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("noty_open_top_wnd", true));
			writeParts(result, "cache checker period", PrefWnd.getNotyIconInterval(context), 'h'); //$NON-NLS-1$
			// The stored hour is kept as a string, so "9" prints "9:00". Integer.parseInt throws
			// on a non-numeric value.
			writeParts(result, "cache checker at",
					Integer.parseInt(PrefWnd.PrefsFragment.getPrefs(context).getString("noty_icon_during", Integer.toString(0))),
					":00"); //$NON-NLS-1$
			{
				final long lastNoty = PrefWnd.PrefsFragment.getPrefs(context).getLong("last_noty_icon_time", 0L);
				writeField(result, "cache checker last", lastNoty == 0L ? null :
					DateFormat.format("yyyy/MM/dd kk:mm:ss", lastNoty).toString());//$NON-NLS-1$
			}
			writeField(result, "noty large cache",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("noty_large_cache_enable", !DeviceChecks.isAndroid13OrLater()));
			int ignoredCount;
			// ignoredSet is read under IgnoredApps.lock.
			synchronized (IgnoredApps.lock) {
				ignoredCount = ((ScatterSet.SetWrapper) IgnoredApps.ignoredApps).size();
			}
			writeValueOrDefault(result, "clear cache ignored apps", ignoredCount, 0);
			writeBool(result, "ignore tiny cache", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_tiny_cache2", true)); //$NON-NLS-1$
			final Object[] objs = CacheSizeTask.getStoredSizes(context);
			// objs is read by position: 0 is the update time, 2 and 3 are internal and external
			// cache, and 5 and 6 are the same sizes ignoring tiny cache. Null entries print as 0.
			final Long updateTime = (Long) objs[0];
			writeField(result, "cache size update",
					DateFormat.format("yyyy/MM/dd kk:mm:ss", updateTime == null ? 0L : updateTime.longValue()).toString()); //$NON-NLS-1$
			final Long internalSize = (Long) objs[2];
			writeField(result, "internal cache size", FormatUtils.formatFileSize(internalSize == null ? 0L : internalSize.longValue(), 2, true, false)); //$NON-NLS-1$
			final Long externalSize = (Long) objs[3];
			writeField(result, "external cache size", FormatUtils.formatFileSize(externalSize == null ? 0L : externalSize.longValue(), 2, true, false)); //$NON-NLS-1$
			final Long internalNoTinySize = (Long) objs[5];
			writeField(result, "internal cache (ignore tiny cache) size",
					FormatUtils.formatFileSize(internalNoTinySize == null ? 0L : internalNoTinySize.longValue(), 2, true, false)); //$NON-NLS-1$
			final Long externalNoTinySize = (Long) objs[6];
			writeField(result, "external cache (ignore tiny cache) size",
					FormatUtils.formatFileSize(externalNoTinySize == null ? 0L : externalNoTinySize.longValue(), 2, true, false)); //$NON-NLS-1$
			// Printed in whole KB, so 10485760 bytes prints 10240KB.
			writeParts(result, "large cache threshold", PrefWnd.getLargeCacheBytes(context) / 1024L, "KB");
			final MutableObjectLongMap allLargeCaches = LargeCacheCalculator.collectLargeCaches(false);
			final int nLargeHeavyApp = allLargeCaches.getSize();
			final long totalLargeCache = StorageUtils2.sumValues(allLargeCaches);
			writeField(result, "apps with large cache", nLargeHeavyApp);
			writeField(result, "total large cache size", FormatUtils.formatFileSize(totalLargeCache, 2, true, false));
			writeBoolFlag(result, "acs super fast", AutoAccessSrvc.isSfmEnabled(context));
			writeField(result, "stop when clear cache error",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("stop_when_error_clear_cache", true)); //$NON-NLS-1$
			writeBool(result, "count SD size", PrefWnd.isCountExternalSize(context)); //$NON-NLS-1$
			writeBool(result, "show explain", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("show_exp_for_x_app", true)); //$NON-NLS-1$
			writeField(result, "grid style", PrefWnd.isGridView(context)); //$NON-NLS-1$
			// batchSel starts as TRUE for this line and is then reused for the accessibility move
			// check below.
			Boolean batchSel = Boolean.TRUE;
			writeField(result, "multi-sel apps", batchSel); //$NON-NLS-1$
			writeField(result, "swipe refresh", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("swipe_refresh", false)); //$NON-NLS-1$
			writeField(result, "show tip msg", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("tip_popup", true)); //$NON-NLS-1$
			// App manager window
			writeField(result, "app manager wnd show sys apps",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("show_sys_apps", true)); //$NON-NLS-1$
			writeField(result, "app manager wnd show non-openable apps",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("show_non_openable_apps", false)); //$NON-NLS-1$
			// App group window
			writeField(result, "app groups wnd show sys apps",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("app_groups_wnd_show_sys_apps", true)); //$NON-NLS-1$
			writeField(result, "app groups wnd show non-openable apps",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("app_groups_wnd_show_non_openable_apps", false)); //$NON-NLS-1$
			// move apps
			writeBoolFlag(result, "hide move app ignore list",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_ignore_list", false)); //$NON-NLS-1$
			PrefWnd.loadIgnoredPackages(context);
			writeValueOrDefault(result, "move app ignored apps", PrefWnd.ignoredPackages.size(), 0);
			writeBoolFlag(result, "hide no move2sd apps",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("hide_no_move2sd_apps", false)); //$NON-NLS-1$
			writeBoolFlag(result, "ignore locked apps", PrefWnd.PrefsFragment.getPrefs(context).getBoolean("ignore_lock_apps", false));
			{
				final VolumeInfo volume = StorageUtils2.getWritableVolume();
				// Without a writable volume path, the answer comes from isMoveAppsAllowed, and a
				// null result counts as false.
				if (volume == null || volume.getPath() == null) {
					batchSel = StorageUtils2.isMoveAppsAllowed();
				}//if (volume == null || volume.getPath() == null)
				final boolean canMove = batchSel != null && batchSel;
				writeBoolFlag(result, "move apps with accessibility", canMove); //$NON-NLS-1$
				if (canMove) {
					writeBool(result, "user enables move apps with accessibility", PrefWnd.isMoveAppOneTapEnabled(context)); //$NON-NLS-1$
					writeField(result, "stop when move app error",
							PrefWnd.PrefsFragment.getPrefs(context).getBoolean("stop_when_error_move", true)); //$NON-NLS-1$
				}//if (canMove)
			}
			writeBoolFlag(result, "freeze apps with accessibility", true);
			writeBool(result, "user enables freeze apps with accessibility",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("freeze_app_1tap", true)); //$NON-NLS-1$
			writeField(result, "stop when freeze app error",
					PrefWnd.PrefsFragment.getPrefs(context).getBoolean("stop_when_error_move", true)); //$NON-NLS-1$
			writeField(result, "movable apps", //$NON-NLS-1$
					pkgSizeManager.listPackages(context, 1, 4, false, true, false).length);
			writeCountWithFlag(result, "on sd apps", //$NON-NLS-1$
					pkgSizeManager.listPackages(context, 2, 4, false, true, false).length, true, 0);
			writeField(result, "phone only apps", //$NON-NLS-1$
					pkgSizeManager.listPackages(context, 4, 4, false, true, false).length);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(context);
				// Reports 1 when the periodic update worker has an enqueued, blocked or running
				// instance, and 0 otherwise.
				final WorkQuery.Builder queryBuilder = WorkQuery.Builder.fromUniqueWorkNames(Collections.singletonList("UpdateAppDbPeriodicWorker"));
				queryBuilder.addStates(CommonUtils.listOf(new WorkInfo.State[]{WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED,
						WorkInfo.State.RUNNING}));
				final WorkQuery query = queryBuilder.build();
				final List workInfos = WorkManagerHelper.queryWorkInfo(workManager, query);
				writeField(result, "update app db work", WorkManagerHelper.pickWorkInfo(workInfos) == null ? 0 : 1);
			}//if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			writeField(result, "theme", PrefWnd.getAppTheme(context));
			writeField(result, "sys colors",
					ThemeHelper.isSystemColorsSupported() ? Boolean.valueOf(PrefWnd.isSystemColorsEnabled(context)) : "not available");
			writeField(result, "import/export", PrefWnd.getIoPath(context));
			final boolean rootAccess = PrefWnd.isRootAccessEnabled(context);
			writeBoolFlag(result, "root access", rootAccess); //$NON-NLS-1$
			if (rootAccess) {
				// hasRootPermission fills the StringBuilder it is given. The return value goes on
				// this line, and a second call's collected text goes on root_env.
				writeField(result, "root user", RootUtils.hasRootPermission(new StringBuilder(128))); //$NON-NLS-1$
				{
					final StringBuilder stringBuilder = new StringBuilder(128);
					RootUtils.hasRootPermission(stringBuilder);
					writeField(result, "root_env", stringBuilder.toString());
				}
				writeParts(result, "su version", RootUtils.getSuVersion(true), '(', RootUtils.getSuVersion(false), ')'); //$NON-NLS-1$
				writeField(result, "su_cn",
						RootUtils.isOldSuperSu() ? "u:r:init:s0" : null); //$NON-NLS-1$
				writeField(result, "root uninstaller", PrefWnd.isRootUninstallerEnabled(context)); //$NON-NLS-1$
				writeField(result, "root freeze app", PrefWnd.isRootFreezeAppEnabled(context)); //$NON-NLS-1$
				writeField(result, "root app mover", PrefWnd.isRootAppMoverEnabled(context)); //$NON-NLS-1$
				writeField(result, "root auto move",
						!PrefWnd.isRootAppMoverEnabled(context) ? false
						: PrefWnd.PrefsFragment.getPrefs(context).getBoolean("root_auto_move", false)); //$NON-NLS-1$
				writeField(result, "root cache cleaner", PrefWnd.isRootCacheCleanerEnabled(context)); //$NON-NLS-1$
			}//if (rootAccess)
			{// Work info.
				final AtomicInteger runningWorkers = RootBatchHandleAppsWorker.runningWorkers;
				final WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(context);
				final WorkQuery.Builder queryBuilder = WorkQuery.Builder.fromTags(Collections.singletonList("RootBatchHandleAppsWorker"));
				queryBuilder.addStates(CommonUtils.listOf(new WorkInfo.State[]{WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED,
						WorkInfo.State.RUNNING}));
				final List workInfoList = WorkManagerHelper.queryWorkInfo(workManager, queryBuilder.build());
				writeField(result, "root batch handle apps work", workInfoList != null ? workInfoList.size() : 0);
			}//Work info.
			final int[] widgetIds = WidgetProvider.getWidgetIds(context);
			final int n1x1Widgets = (widgetIds == null ? 0 : widgetIds.length);
			writeSection("widgets", result); //$NON-NLS-1$
			writeField(result, "num", n1x1Widgets); //$NON-NLS-1$
			{
				final int[] cirWidgetIds = WidgetCircleProvider.getWidgetIds(context);
				final int n1x1CirWidgets = (cirWidgetIds == null ? 0 : cirWidgetIds.length);
				writeSection("circle widgets", result); //$NON-NLS-1$
				writeField(result, "num", n1x1CirWidgets); //$NON-NLS-1$
				if (n1x1CirWidgets > 0) {
					for (final int oneAppId : cirWidgetIds) {
						final CircleWidgetConfig config = CircleWidgetConfig.load(context, oneAppId, 1);
						result.append("#").append(oneAppId).append("$\n");
						result.append("  w,h=(").append(config.minWidth).append(',').append(config.minHeight).append(")-(")
							.append(config.maxWidth).append(',').append(config.maxHeight).append(")$\n");
					}//for (final int oneAppId : cirWidgetIds)
				}//if (n1x1CirWidgets > 0)
			}
			{// 1x1 clear cache
				final int[] clearCacheWidgetIds =
						Base64Encoder.getAppWidgetIds(context, WidgetClearCacheProvider.class);
				final int n1x1ClearCacheWidgets = (clearCacheWidgetIds != null ? clearCacheWidgetIds.length : 0);
				writeSection("clear cache widgets", result); //$NON-NLS-1$
				writeField(result, "num", n1x1ClearCacheWidgets); //$NON-NLS-1$
				if (n1x1ClearCacheWidgets > 0 && clearCacheWidgetIds != null) {
					for (final int oneAppId : clearCacheWidgetIds) {
						final StringBuffer logBuffer = WidgetSettings.keyBuffer;
						final WidgetSettings widgetSettings = WidgetSettings.WidgetSettingsStore.loadFromPreferences(context,
								context.getSharedPreferences("widget_clear_cache", 0), oneAppId);
						result.append("#").append(oneAppId).append("$\n");
						result.append("  app group id=").append(widgetSettings.groupId)
							.append(", large cache only=").append(widgetSettings.showLabel).append("$\n");
						// Grid size is (size + 30) / 70, but at least 1. So 110 gives 2 and 250
						// gives 4, while 30 gives 0 and is raised to 1.
						result.append("  col=").append(Math.max(1, (widgetSettings.newWidth + 30) / 70))
							.append(" row=").append(Math.max(1, (widgetSettings.newHeight + 30) / 70)).append("$\n");
						result.append("  w,h=(")
							.append(widgetSettings.newWidth).append(',').append(widgetSettings.newHeight)
							.append(")-(")
							.append(widgetSettings.maxWidth).append(',').append(widgetSettings.maxHeight)
							.append(")$\n");
					}//for (final int oneAppId : clearCacheWidgetIds)
				}//if (n1x1ClearCacheWidgets > 0)
			}
			{// 1x1 freeze apps
				final int[] freezeAppsWidgetIds =
						Base64Encoder.getAppWidgetIds(context, WidgetFreezeAppsProvider.class);
				final int n1x1FreezeAppsWidgets = (freezeAppsWidgetIds != null ? freezeAppsWidgetIds.length : 0);
				writeSection("freeze apps widgets", result); //$NON-NLS-1$
				writeField(result, "num", n1x1FreezeAppsWidgets); //$NON-NLS-1$
				if (n1x1FreezeAppsWidgets > 0 && freezeAppsWidgetIds != null) {
					for (final int oneAppId : freezeAppsWidgetIds) {
						final StringBuffer logBuffer = FreezeAppsWidgetState.keyBuffer;
						final FreezeAppsWidgetState widgetState = FreezeAppsWidgetState.FreezeAppsStore.load(context,
								context.getSharedPreferences("widget_freeze_apps", 0), oneAppId);
						result.append("#").append(oneAppId).append("$\n");
						result.append("  app group id=").append(widgetState.groupId).append("$\n");
						result.append("  col=").append(Math.max(1, (widgetState.nWidth + 30) / 70))
							.append(" row=").append(Math.max(1, (widgetState.nHeight + 30) / 70)).append("$\n");
						result.append("  w,h=(")
							.append(widgetState.nWidth).append(',').append(widgetState.nHeight)
							.append(")-(")
							.append(widgetState.xWidth).append(',').append(widgetState.xHeight)
							.append(")$\n");
					}//for (final int oneAppId : freezeAppsWidgetIds)
				}//if (n1x1FreezeAppsWidgets > 0)
			}
			{// 1xN group
				final int providerFlags = WidgetGroupProvider.UNUSED_INDEX;
				final int[] groupWidgetIds = WidgetGroupProvider.WidgetUpdater.getWidgetIds(context);
				final int nNx1GroupWidgets = (groupWidgetIds != null ? groupWidgetIds.length : 0);
				writeSection("group widgets", result); //$NON-NLS-1$
				writeField(result, "num", nNx1GroupWidgets); //$NON-NLS-1$
				if (groupWidgetIds != null) {
					for (final int oneAppId : groupWidgetIds) {
						final WidgetGroupSettings nxSettings = WidgetGroupSettings.SettingsStore.load(context, oneAppId);
						result.append("#").append(nxSettings.widgetId).append("$\n");
						result.append("  group #").append(nxSettings.groupId).append(", ");
						result.append("filter: ").append(nxSettings.flags).append("$\n");
					}//for (final int oneAppId : groupWidgetIds)
				}//if (groupWidgetIds != null)
			}
			{// Find apps.
				final int[] findAppsWidgetIds =
						Base64Encoder.getAppWidgetIds(context, WidgetFindAppsProvider.class);
				final int nFindAppsWidgets = (findAppsWidgetIds != null ? findAppsWidgetIds.length : 0);
				writeSection("find apps widgets", result); //$NON-NLS-1$
				writeField(result, "num", nFindAppsWidgets); //$NON-NLS-1$
				if (nFindAppsWidgets > 0 && findAppsWidgetIds != null) {
					for (final int oneAppId : findAppsWidgetIds) {
						final StringBuffer logBuffer = FindAppsWidgetState.keyBuffer;
						final FindAppsWidgetState widgetState = FindAppsWidgetState.FindAppsStore.load(
								FindAppsWidgetState.FindAppsStore.getPrefs(context), oneAppId);
						result.append("#").append(oneAppId).append("$\n");
						result.append("  quick btns=").append(widgetState.labelLetters).append(" size=");
						final int size = widgetState.labelSize;
						// size 0 prints small, 2 prints large, and anything else prints medium.
						result.append(size != 0 ? (size != 2 ? "medium" : "large") : "small").append("$\n");
						result.append("  col=").append(Math.max(1, (widgetState.nWidth + 30) / 70))
							.append(" row=").append(Math.max(1, (widgetState.nHeight + 30) / 70)).append("$\n");
						result.append("  w,h=(")
							.append(widgetState.nWidth).append(',').append(widgetState.nHeight)
							.append(")-(")
							.append(widgetState.xWidth).append(',').append(widgetState.xHeight)
							.append(")$\n");
					}//for (final int oneAppId : findAppsWidgetIds)
				}//if (nFindAppsWidgets > 0)
			}
			appendSystemInfo(context, result);
			{//backup
				final Format sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
				final SharedPreferences prefs = context.getSharedPreferences("_bl_backup_agent", Context.MODE_PRIVATE);//$NON-NLS-1$
				writeSection("app backup/restore", result); //$NON-NLS-1$
				// A stored time of 0 means never and prints "none".
				final long restoreTime = prefs.getLong("lr", 0L); //$NON-NLS-1$
				writeField(result, "restore", restoreTime == 0L ? "none" : sdf.format(Long.valueOf(restoreTime)));
				writeField(result, "restore cnt", prefs.getInt("lrc", 0));
				final int flags = context.getApplicationInfo().flags;
				// FLAG_ALLOW_BACKUP set and FLAG_FULL_BACKUP_ONLY clear.
				writeField(result, "trad. backup", (flags & 0x8000) == 0x8000 && (flags & 0x4000000) == 0);
				final long backupTime = prefs.getLong("lb", 0L);//$NON-NLS-1$
				writeField(result, "trad. backup", backupTime == 0L ? "none" : sdf.format(Long.valueOf(backupTime)));
				writeField(result, "trad. backup cnt", prefs.getInt("lbc", 0));
				// FLAG_ALLOW_BACKUP and FLAG_FULL_BACKUP_ONLY both set.
				writeField(result, "full backup", (context.getApplicationInfo().flags & 0x4008000) == 0x4008000);
				final long fullBackupTime = prefs.getLong("lfb", 0L);//$NON-NLS-1$
				writeField(result, "full backup", fullBackupTime != 0L ? sdf.format(Long.valueOf(fullBackupTime)) : "none");
				writeField(result, "full backup cnt", prefs.getInt("lfbc", 0));
			}
			{// Work info.
				writeSection("works", result);
				final MutableScatterSet works = ScatterSetKt.mutableScatterSetOf();
				final MutableScatterSet completedWorks = ScatterSetKt.mutableScatterSetOf();
				final WorkManagerImpl workManager = WorkManagerHelper.getWorkManagerImpl(context);
				final WorkInfo.State[] states = WorkInfo.State.values();
				final int nStates = states.length;
				// The query covers every WorkInfo state: no states gives an empty list, one gives
				// a singleton, and more gives a copied list.
				final List workInfoList = WorkManagerHelper.queryWorkInfo(workManager,
						WorkQuery.Builder.fromStates(nStates != 0
						? (nStates != 1 ? new ArrayList<>(Arrays.asList(states)) : Collections.singletonList(states[0]))
						: Collections.emptyList()).build());
				int nWait = 0;
				if (workInfoList != null) {
					for (final WorkInfo workInfo : (List<WorkInfo>) workInfoList) {
						final Set<String> tags = workInfo.getTags();
						// An empty package from the tags becomes null, so it is never added to
						// either set.
						String pkgName = WorkHelper.firstPackageOrDefault("", tags);
						if (pkgName.length() <= 0) {
							pkgName = null;
						}
						final WorkInfo.State state = workInfo.getState();
						// Unfinished work is printed in full and counted. Finished work only
						// records its package for the completed list.
						if (!state.isFinished()) {
							nWait++;
							writeField(result, CollectionsKt.joinToString(WorkHelper.filterPackages(tags), ", ", "[", "]", -1, "...", null), state); //$NON-NLS-1$
							writeField(result, "  id", workInfo.getId());
							final int runAttemptCount = workInfo.getRunAttemptCount();
							if (runAttemptCount > 0) {
								writeField(result, "  run attempt", runAttemptCount);
							}//if (runAttemptCount > 0)
							JSONObject inputData = null;
							try {
								for (final String tag : tags) {
									// Input data travels in a tag as JSON after the 5-char ":ind:"
									// prefix, e.g. ":ind:{"a":1}" yields {"a":1}. A parse failure
									// leaves no input line.
									if (tag.startsWith(":ind:")) {
										inputData = new JSONObject(tag.substring(5));
										break;
									}
								}
							} catch (Throwable tr) {
								// NOOP.
							}//try
							if (inputData == null) {
								inputData = new JSONObject();
							}
							if (inputData.length() > 0) {
								writeField(result, "  input", inputData);
							}
							final Data outputData = workInfo.getOutputData();
							if (!outputData.getKeyValueMap().isEmpty()) {
								writeField(result, "  output", outputData);
							}
							final Data progressData = workInfo.getProgress();
							if (!progressData.getKeyValueMap().isEmpty()) {
								writeField(result, "  progress", progressData);
							}
							if (pkgName != null) {
								works.add(pkgName);
								WorkHelper.dumpWorkInfo(pkgName, result);
							}//if (pkgName != null)
							continue;
						}//if (!state.isFinished())
						if (pkgName != null) {
							completedWorks.add(pkgName);
						}//if (pkgName != null)
					}//for (final WorkInfo workInfo : workInfoList)
				}//if (workInfoList != null)
				writeField(result, "work num", nWait);
				{// Drop still running works from the completed set.
					// Walks the set's table directly. metadata packs one control byte per slot,
					// eight slots to a long, and elements holds the value at the same slot index.
					// Every package that still has unfinished work is removed from completedWorks
					// here, so the completed list below only names packages whose work has all
					// finished.
					final Object[] elems = works.elements;
					final long[] ctrl = works.metadata;
					// last is ctrl.length - 2. With fewer than two longs it is negative and the
					// walk is skipped entirely.
					final int last = ctrl.length - 2;
					if (last >= 0) {
						int i = 0;
						while (true) {
							long slot = ctrl[i];
							// For each byte this keeps bit 7 only when bit 7 is set and bit 0 is
							// clear. If all eight bytes pass, the result equals 0x8080808080808080
							// and the group has no slot to visit, so it is skipped whole.
							if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
								// Every group has 8 slots except the last. For i < last, i - last
								// is negative, its complement is non-negative and >>> 31 gives 0,
								// so 8 slots. For i == last, ~0 is -1 and >>> 31 gives 1, so 7
								// slots, and the loop stops after that group.
								final int nSlots = 8 - (~(i - last) >>> 31);
								for (int j = 0; j < nSlots; j++) {
									// Only a low byte below 128 (bit 7 clear) is read as a filled
									// slot. Its element sits at i * 8 + j, so group 2, byte 3 is
									// index 19.
									if ((slot & 0xFFL) < 128L) {
										completedWorks.remove(elems[(i << 3) + j]);
									}
									// Moves the next control byte into the low eight bits. The
									// sign of the shift does not matter because only the low byte
									// is tested.
									slot >>= 8;
								}
								if (nSlots != 8) {
									break;
								}
							}
							if (i == last) {
								break;
							}
							i++;
						}
					}
				}
				final int nCompleted = completedWorks.getSize();
				if (nCompleted != 0) {
					// The leading newline separates the completed list from the unfinished work
					// above it.
					writeField(result, "\ncompleted work num", nCompleted);
					// Same table walk as above, this time over the completed set, printing each
					// package followed by its work details.
					final Object[] elems = completedWorks.elements;
					final long[] ctrl = completedWorks.metadata;
					final int last = ctrl.length - 2;
					if (last >= 0) {
						int i = 0;
						while (true) {
							long slot = ctrl[i];
							if ((~slot << 7 & slot & 0x8080808080808080L) != 0x8080808080808080L) {
								final int nSlots = 8 - (~(i - last) >>> 31);
								for (int j = 0; j < nSlots; j++) {
									if ((slot & 0xFFL) < 128L) {
										final String pkg = (String) elems[(i << 3) + j];
										writeLine(result, pkg);
										WorkHelper.dumpWorkInfo(pkg, result);
									}
									slot >>= 8;
								}
								if (nSlots != 8) {
									break;
								}
							}
							if (i == last) {
								break;
							}
							i++;
						}
					}
				}//if (nCompleted != 0)
			}
			{// accessibility
				writeSection("accessibility", result);
				final AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
				if (accessibilityManager != null) {
					final List<AccessibilityServiceInfo> installedList =
							accessibilityManager.getInstalledAccessibilityServiceList();
					if (installedList != null && installedList.size() > 0) {
						// -1 asks for enabled services of every feedback type. An installed
						// service missing from that set is marked.
						final List<AccessibilityServiceInfo> enabledList = accessibilityManager.getEnabledAccessibilityServiceList(-1);
						final MutableScatterSet enableds = new MutableScatterSet<>();
						if (enabledList != null) {
							for (final AccessibilityServiceInfo service : enabledList) {
								final String id = service.getId();
								if (id != null) {
									enableds.add(id);
								}
							}//for (final AccessibilityServiceInfo service : enabledList)
						}//if (enabledList != null)
						for (final AccessibilityServiceInfo service : installedList) {
							final String id = service.getId();
							if (id != null) {
								final boolean enabled = enableds.contains(id);
								result.append(enabled ? "" : "*").append(id).append(enabled ? ", enabled" : "").append("$\n");
							}
						}//for (final AccessibilityServiceInfo service : installedList)
					}//if (installedList != null && installedList.size() > 0)
				}//if (accessibilityManager != null)
			}
			writeExtraInfo(context, result);
			{// log
				final File dstFile = LogFileManager.getLogFile(context);
				if (dstFile != null) {
					// Root info is rendered into its own buffer first so it can be written at the
					// head of the file, ahead of the logs.
					final StringBuilder sb = new StringBuilder();
					appendRootInfo(context, sb);
					final String rootSb = sb.toString();
					sb.setLength(0);
					final String mainLogPath = LogFileManager.getDefaultLogPath(context);
					final String bgLogPath = LogFileManager.getLogPath(context);
					BufferedOutputStream bos = null;
					try {
						// The file is rewritten from the start on every report, through a
						// 2048-byte buffer.
						bos = new BufferedOutputStream(new FileOutputStream(dstFile), 2048);
						bos.write(rootSb.getBytes());
						bos.write("=== main log ===\n".getBytes()); //$NON-NLS-1$
						bos.write(mainLogPath.getBytes());
						bos.write("=== end of main log ===\n".getBytes()); //$NON-NLS-1$
						bos.write("=== bg log ===\n".getBytes()); //$NON-NLS-1$
						bos.write(bgLogPath.getBytes());
						bos.write("=== end of bg log ===\n".getBytes()); //$NON-NLS-1$
						bos.write(LogSections.collectSection(context).getBytes());
						bos.write(buildDeviceSummary(context).getBytes());
						writeMountInfo(bos);
						// bos is nulled only after a clean close, so the finally block closes it
						// only when something failed.
						bos.close();
						bos = null;
						return dstFile;
					} catch (Exception e) {
						// NOOP.
					} finally {
						if (bos != null) {
							try {
								bos.close();
							} catch (final Exception e2) {
								// NOOP.
							}
						}//if (bos != null)
					}//try
				} else {
					result.append("\nfailed to create internal log file!\n"); //$NON-NLS-1$
				}//if (dstFile != null)
			}//log
			return null;
		}

	}

	/**
	 * Supplies the main and background log shown on the viewer pages, both taken from
	 * LogFileManager.
	 */
	public static final class LogTextProvider extends LogReporter.LogViewFragment {

		@Override
		public final String getMainLog(final FragmentActivity activity) {
			return LogFileManager.getDefaultLogPath(activity);
		}

		@Override
		public final String getBackgroundLog(final FragmentActivity activity) {
			return LogFileManager.getLogPath(activity);
		}

	}

}

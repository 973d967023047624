/*
 * Runs a runtime-permission request for one host, which create requires to be an Activity, a
 * support Fragment or a platform Fragment that also implements PermissionCallbacks.
 * checkAndRequest either runs the host's annotated callbacks at once or asks the system.
 * handleRequestResult takes the system's answer, reports granted and denied lists, shows a
 * rationale dialog for denials and runs the annotated callbacks when everything was granted.
 * requestPermission follows up on a denial, often through a settings screen, and onSettingsResult
 * checks again when that screen returns, requesting again if something is still missing;
 * grantedPermissions carries state across these calls.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PermissionHelper {
    public interface PermissionCallbacks {
        void onPermissionsGranted(ArrayList<String> perms);

        void onPermissionsDenied(List<String> perms);
    }

    /**
     * Computed once per process from the device check; it also seeds fineLocationFallback for
     * every new helper.
     */
    public static final boolean hasCoarseFix = DeviceChecks.isAndroid12OrLater();

    public Object host;
    /**
     * Request code used for settings screens; create sets it to 80, and a value of -1 turns
     * onSettingsResult off.
     */
    public int settingsRequestCode;
    public int requestCode;
    public String permissions[] = new String[] {};
    public boolean useDialog;
    /**
     * Optional text per permission, shown under its label in the rationale dialog; the map may be
     * null.
     */
    public Map<String, CharSequence> rationales;
    // fix the problem that ACCESS_FINE_LOCATION is denied with ACCESS_COARSE_LOCATION granted.
    public boolean fineLocationFallback = hasCoarseFix;
    /**
     * Permissions known to be granted. handleRequestResult and onSettingsResult add to it only
     * after a contains check, so it holds no duplicates, and a later denial removes the entry.
     */
    public final ArrayList<String> grantedPermissions = new ArrayList<>();

    public static void requestPermissions2(Object host, String[] permissions, int requestCode) {
        // Only when POST_NOTIFICATIONS is the sole permission on API 32 or lower does the host get
        // a posted onRequestPermissionsResult with empty arrays, so its result handling still
        // runs; any other case goes to the platform as usual.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 &&
                permissions.length == 1 &&
                StorageUtils2.containsElement(permissions, Manifest.permission.POST_NOTIFICATIONS)) {
            // Nothing can be requested here; deliver an empty result instead.
            Dispatcher2.instance.post(new SimpleRunnable() {
                @Override
                public void execute() {
                    if (host instanceof Activity) {
                        ((Activity) host).onRequestPermissionsResult(requestCode, new String[0], new int[0]);
                    } else if (host instanceof Fragment) {
                        ((Fragment) host).onRequestPermissionsResult(requestCode, new String[0], new int[0]);
                    } else if (host instanceof android.app.Fragment) {
                        ((android.app.Fragment) host).onRequestPermissionsResult(requestCode, new String[0], new int[0]);
                    }
                }
            });
            return;
        }

        try {
            if (host instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) host, permissions, requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(permissions, requestCode);
            } else if (host instanceof android.app.Fragment) {
                ((android.app.Fragment) host).requestPermissions(permissions, requestCode);
            }
        } catch (Exception e) {
            // Any exception from the platform request is swallowed and, when an activity can be
            // reached, shown to the user as a dialog instead.
            final Activity activity = getActivity(host);

            if (null != activity) {
                ConfirmDialogFragment4.show(activity, null, activity.getString(R.string.stat_bufo));
            }
        }
    }

    /**
     * Returns null for any other host type, and for a fragment that is not attached to an
     * activity.
     */
    public static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return ((Activity) host);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        } else {
            return null;
        }
    }

    public static boolean shouldShowRationale(Object host, String permission) {
        if (host instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission);
        } else if (host instanceof Fragment) {
            // Returns false while the fragment has no host.
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    /**
     * Rejects hosts that are not one of the three supported types or do not implement
     * PermissionCallbacks, because later steps cast host to PermissionCallbacks without checking.
     */
    public static PermissionHelper create(Object host, int requestCode, boolean useDialog,
                                          ArrayMap rationales, String ...permissions) {
        final boolean is_activity = (host instanceof Activity);
        final boolean is_fragmnet = (host instanceof Fragment);
        final boolean is_uhfmnet = (host instanceof android.app.Fragment);

        if (!is_fragmnet && !is_activity && !is_uhfmnet) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

        if (!(host instanceof PermissionCallbacks)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallbacks.");
        }

        final PermissionHelper h = new PermissionHelper();
        h.host = host;
        h.requestCode = requestCode;
        h.permissions = permissions;
        h.rationales = rationales;
        h.useDialog = useDialog;
        h.settingsRequestCode = 80;
        return h;
    }

    /**
     * Uses the same host dispatch as getActivity; a fragment that is not attached yields null.
     */
    public static Context getContext(Object host) {
        if (host instanceof Activity) {
            return ((Context) host);
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getContext();
        } else {
            return null;
        }
    }

    /**
     * Looks only at methods declared directly on the target class, not inherited ones, and calls
     * the first one whose RequiresIds value matches requestCode.
     */
    public static void invokeAnnotatedCallbacks(final int requestCode, Object host) {
        // Find the annotated methods.
        Class<?> targetType = host.getClass();
        // If it is an generated class.
        if (host.getClass().getSimpleName().endsWith("_")) {
            try {
                if (Class.forName("org.androidannotations.api.view.HasViews").isInstance(host)) {
                    targetType = targetType.getSuperclass();
                }
            } catch (ClassNotFoundException ignored) {
            }
        }

        if (targetType == null) {
            return;
        }

        for (final Method method : targetType.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(RequiresIds.class)) {
                continue;
            }
            final RequiresIds requireIds = method.getAnnotation(RequiresIds.class);
            if (requireIds == null) {
                continue;
            }

            final int[] ids = requireIds.value();
            if (ids == null) {
                continue;
            }
            // Example: a value of {-1} matches any request code, while {3, 7} matches only codes 3
            // and 7.
            boolean isFit = 1 == ids.length && ids[0] == -1;
            if (!isFit) {
                for (int id : ids) {
                    if (id == requestCode) {
                        isFit = true;
                        break;
                    }
                }
            }
            if (isFit) {
                // Only a method with no parameters is called, and any exception it throws is
                // dropped. The loop stops at the first match even when that method takes
                // parameters and so is not called.
                if (method.getParameterTypes().length == 0) {
                    try {
                        if (!method.isAccessible()) {
                            method.setAccessible(true);
                        }
                        method.invoke(host);
                    } catch (Exception ignore) {
                    }
                }
                break;
            }
        }
    }

    public final void showRationaleDialog(final List<String> perms) {
        // With the dialog turned off, denials go straight to onPermissionsDenied; with it on and
        // no activity reachable, nothing is reported at all.
        if (!useDialog) {
            ((PermissionCallbacks) host).onPermissionsDenied(perms);
            return;
        }
        final Activity activity = getActivity(host);
        if (null == activity) {
            return;
        }

        final ArrayList<String> names = new ArrayList<>();
        final ArrayList<CharSequence> rationales = new ArrayList<>();
        CharSequence rationale;
        for (String p : perms) {
            // names and rationales stay index-aligned, one entry per denied permission, with null
            // where no rationale is known; the adapter relies on this pairing.
            names.add(PermissionUtils.getPermissionLabel(activity, p));
            rationale = this.rationales == null ? null : this.rationales.get(p);
            rationales.add(rationale);
        }
        final View content = LayoutInflater.from(activity)
                .inflate(R.layout.permission_list_dialog, null, false);
        final AlertDialog.Builder b = new AlertDialog.Builder(activity);
        // The only button uses the cancel label and is handed the denied list;
        // setCancelable(false) stops the back key and outside touches from dismissing the dialog.
        b.setPositiveButton(android.R.string.cancel,
                new DialogClickListener(this, perms));
        b.setCancelable(false);
        b.setView(content);
        final AlertDialog dlg = b.create();

        TextView txt = (TextView) ViewUtils.find(content, R.id.message);
        txt.setText(R.string.need_this_perm);

        final ListView lst = (ListView) ViewUtils.find(content, R.id.list);
        lst.setAdapter(new PermissionListAdapter(activity, names, rationales));
        // Item clicks get the dialog itself as well as the denied list.
        lst.setOnItemClickListener(new ListDialogClickListener(this, perms, dlg));

        // The window exists only after show, so the layout is set afterwards: full width, with the
        // height wrapping the content.
        dlg.show();
        final Window w = dlg.getWindow();
        if (null != w) {
            w.setLayout(-1, -2);
            final WindowManager.LayoutParams lp = w.getAttributes();
            w.setAttributes(lp);
        }
    }

    @SuppressLint("NewApi")
    public final void onSettingsResult(final int requestCode) {
        // Ignores results that carry any other request code.
        if (-1 == settingsRequestCode || requestCode != settingsRequestCode) {
            return;
        }

        final boolean hasPerm = hasPermissions();
        // just in case final request callback is lost.
        if (hasPerm) {
            // Example: with permissions {A, B} and grantedPermissions {A}, B is reported through
            // onPermissionsGranted and recorded, so a grant made in settings is still delivered if
            // the request callback never arrived.
            if (grantedPermissions.size() != permissions.length) {
                final ArrayList<String> unhandled = new ArrayList<>();
                for (String perm : permissions) {
                    if (!grantedPermissions.contains(perm)) {
                        unhandled.add(perm);
                        grantedPermissions.add(perm);
                    }
                }
                if (!unhandled.isEmpty()) {
                    ((PermissionCallbacks) host).onPermissionsGranted(unhandled);
                }
            }

            // The annotated callbacks run whether or not anything was newly reported.
            invokeAnnotatedCallbacks(this.requestCode, host);
        } else {
            // Still missing after the settings screen, so the whole set is requested again with
            // the original request code.
            requestPermissions2(host, permissions, this.requestCode);
        }
    }

    public final boolean handleRequestResult(final int requestCode,
                                             String[] permissions,
                                             int[] results) {
        // Returns false for any other request code without touching any state.
        if (this.requestCode != requestCode) {
            return false;
        }

        final ArrayList<String> granted = new ArrayList<>();
        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; ++i) {
            String perm = permissions[i];
            boolean isGranted;
            final Activity activity = getActivity(host);
            if (null != activity) {
                // Check the current state rather than the reported result.
                isGranted = PermissionUtils.areGranted(activity, perm);
            } else {
                // results[i] is read only when no activity can be reached; the permissions and
                // results arrays must then have the same length.
                isGranted = results[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (isGranted) {
                granted.add(perm);
                if (!grantedPermissions.contains(perm)) {
                    grantedPermissions.add(perm);
                }
            } else {
                denied.add(perm);
                grantedPermissions.remove(perm);
            }
        }

        // Special fix for POST_NOTIFICATIONS permission.
        if (!StorageUtils2.containsElement(permissions, Manifest.permission.POST_NOTIFICATIONS)
                && StorageUtils2.containsElement(this.permissions, Manifest.permission.POST_NOTIFICATIONS)) {
            Context context = getContext(host);
            if (null != context) {
                boolean isTargetAtLeast33 = DeviceChecks.isAndroid13OrLater() && SdkInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.TIRAMISU;
                // The live state decides only when the target-SDK condition is false; when it is
                // true, POST_NOTIFICATIONS goes into neither list here.
                if (!isTargetAtLeast33) {
                    boolean isGranted = PermissionUtils.areGranted(
                            context, Manifest.permission.POST_NOTIFICATIONS);
                    if (isGranted) {
                        granted.add(Manifest.permission.POST_NOTIFICATIONS);
                        if (!grantedPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)) {
                            grantedPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
                        }
                    } else {
                        denied.add(Manifest.permission.POST_NOTIFICATIONS);
                        grantedPermissions.remove(Manifest.permission.POST_NOTIFICATIONS);
                    }
                }
            }
        }

        // Example: the user is asked for coarse and fine location but grants only approximate
        // location. Fine moves from denied to granted, so if nothing else was denied the rationale
        // dialog is skipped and the annotated callbacks run.
        if (hasCoarseFix && fineLocationFallback &&
                granted.contains(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                denied.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            denied.remove(Manifest.permission.ACCESS_FINE_LOCATION);
            granted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Granted permissions are reported before the rationale dialog is shown for the denied
        // ones.
        if (!granted.isEmpty()) {
            ((PermissionCallbacks) host).onPermissionsGranted(granted);
        }
        if (!denied.isEmpty()) {
            showRationaleDialog(denied);
        }

        // The annotated callbacks need at least one grant and no denial; an empty result to which
        // nothing was added calls neither callback.
        if (!granted.isEmpty() && denied.isEmpty()) {
            invokeAnnotatedCallbacks(this.requestCode, host);
        }

        // True means this helper owned the request code, whatever the outcome.
        return true;
    }

    /**
     * Opens a settings screen for this app's package with settingsRequestCode, so the host's
     * activity result for that screen carries the code that onSettingsResult checks.
     */
    public final boolean openSettings(final Context context, final String action) {
        try {
            final Intent it = new Intent(action, Uri.parse("package:" + context.getPackageName()));
            it.addCategory(Intent.CATEGORY_DEFAULT);
            // A failure to start the screen shows a dialog but still returns true; false comes
            // only from a failure while building the intent.
            try {
                if (host instanceof Activity) {
                    ((Activity) host).startActivityForResult(it, settingsRequestCode);
                } else if (host instanceof Fragment) {
                    ((Fragment) host).startActivityForResult(it, settingsRequestCode, null);
                } else if (host instanceof android.app.Fragment) {
                    ((android.app.Fragment) host).startActivityForResult(it, settingsRequestCode);
                }
            } catch (Exception e) {
                final Activity activity = getActivity(host);

                if (null != activity) {
                    ConfirmDialogFragment4.show(activity, null, activity.getString(R.string.stat_bufo));
                }
            }
        } catch (Exception e) {
            final Activity activity = getActivity(host);

            if (null != activity) {
                ConfirmDialogFragment4.show(activity,
                        context.getString(R.string.help),
                        activity.getString(R.string.stat_bufo));
            }

            return false;
        }
        return true;
    }

    @SuppressLint({"InlinedApi", "BatteryLife"})
    public final boolean requestPermission(final String perm) {
        // Returns false when there is no context, so a detached fragment requests nothing.
        final Context context = getContext(host);
        if (null == context) {
            return false;
        }

        // These special permissions are granted on their own settings screens rather than through
        // the runtime dialog; most branches return whether that screen could be opened.
        if (perm.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            return openSettings(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        } else if (perm.equals(Manifest.permission.WRITE_SETTINGS)) {
            return openSettings(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        } else if (perm.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            return openSettings(context, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        } else if (perm.equals(Manifest.permission.SCHEDULE_EXACT_ALARM)) {
            return openSettings(context, Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
        } else if (perm.equals(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {
            return openSettings(context, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        } else if (perm.equals(Manifest.permission.PACKAGE_USAGE_STATS)) {
            // Only Activity and support Fragment hosts are handled here; a platform Fragment host
            // gets false.
            if (host instanceof Activity) {
                UsageStatsPermission2.request(settingsRequestCode, (Activity) host);
            } else if (host instanceof Fragment) {
                UsageStatsPermission2.request(settingsRequestCode, (Fragment) host);
            } else {
                return false;
            }
        } else if (perm.equals(Manifest.permission.BIND_ACCESSIBILITY_SERVICE)) {
            final String action = android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS;
            if (host instanceof android.app.Activity) {
                final Activity activity = (Activity) host;
                try {
                    activity.startActivityForResult(new Intent(action), settingsRequestCode);
                } catch (Throwable e) {
                    AccessibilityPermission.showDialog(activity,
                            null, activity.getString(R.string.stat_bufo));
                }
            } else if (host instanceof Fragment) {
                final Fragment fragment = (Fragment) host;
                try {
                    fragment.startActivityForResult(new Intent(action), settingsRequestCode, null);
                } catch (Throwable e) {
                    AccessibilityPermission.requestFragment(fragment,
                            null,
                            fragment.getString(R.string.stat_bufo),
                            new AccessibilityPermission(),
                            AccessibilityPermission.class.getName());
                }
            } else {
                return false;
            }
        } else if (perm.equals("com.lorsaza.gphone.permission.PICTURE_IN_PICTURE")) {
            return openSettings(context, "android.settings.PICTURE_IN_PICTURE_SETTINGS");
        } else if (perm.equals(Manifest.permission.POST_NOTIFICATIONS)) {
            // Returns false without asking when the device check fails.
            if (!DeviceChecks.isOreoOrLater()) return false;
            try {
                if (host instanceof android.app.Activity) {
                    return NotificationPermission.request((android.app.Activity) host, host, null, settingsRequestCode);
                } else if (host instanceof Fragment) {
                    return NotificationPermission.request(((Fragment) host).requireContext(), host, null, settingsRequestCode);
                } else if (host instanceof android.app.Fragment) {
                    return NotificationPermission.request(((android.app.Fragment) host).getContext(), host, null, settingsRequestCode);
                }
                return false;
            } catch (Exception e) {
                final Activity activity = getActivity(host);

                if (null != activity) {
                    ConfirmDialogFragment4.show(activity,
                            context.getString(R.string.help),
                            activity.getString(R.string.stat_bufo));
                }
                return false;
            }
        } else if (perm.equals(Manifest.permission.ACCESS_NOTIFICATION_POLICY)) {
            if (host instanceof android.app.Activity) {
                NotificationPolicyPermission.request(settingsRequestCode, (android.app.Activity) host);
            } else if (host instanceof Fragment) {
                NotificationPolicyPermission.request(settingsRequestCode, (Fragment) host);
            } else {
                return false;
            }
        } else if (perm.equals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE)) {
            if (host instanceof android.app.Activity) {
                return NotificationPolicyPermission.requestBinding(settingsRequestCode, (android.app.Activity) host);
            } else if (host instanceof Fragment) {
                return NotificationPolicyPermission.requestBinding(settingsRequestCode, (Fragment) host);
            } else {
                return false;
            }
        } else {
            // For ordinary runtime permissions: if the platform still offers a rationale, the
            // whole permissions set is requested again with the normal request code; otherwise the
            // app details screen is opened so the user can grant the permission there.
            boolean rationaled = false;
            if (shouldShowRationale(host, perm)) {
                requestPermissions2(host, permissions, requestCode);
                rationaled = true;
            }

            if (!rationaled) {
                return openSettings(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            }
        }

        // Branches that start a screen without returning their own result, and a repeated runtime
        // request, all end here with true.
        return true;
    }

    public final boolean hasPermissions() {
        final Activity activity = getActivity(host);
        if (null == activity) {
            return false;
        }
        boolean hasPermissions;
        // Example: if both coarse and fine location are requested and only coarse is granted, fine
        // is dropped from the check, so the set counts as granted when everything else is granted.
        if (hasCoarseFix && fineLocationFallback &&
                StorageUtils2.containsElement(permissions, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                StorageUtils2.containsElement(permissions, Manifest.permission.ACCESS_FINE_LOCATION) &&
                PermissionUtils.areGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !PermissionUtils.areGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // A copy is needed because the list from Arrays.asList cannot shrink, and the field
            // itself must keep fine location.
            final List<String> perm2 = new ArrayList<>(Arrays.asList(permissions));
            // Coarse location alone counts as granted.
            perm2.remove(Manifest.permission.ACCESS_FINE_LOCATION);
            hasPermissions = PermissionUtils.areGranted(activity, perm2.toArray(new String[0]));
        } else {
            hasPermissions = PermissionUtils.areGranted(activity, permissions);
        }

        return hasPermissions;
    }

    @SuppressLint("NewApi")
    public final void checkAndRequest() {
        // When everything is already granted, the annotated callbacks run at once and no request
        // is made, so handleRequestResult does not run this round.
        final boolean hasPerm = hasPermissions();
        if (hasPerm) {
            invokeAnnotatedCallbacks(requestCode, host);
            return;
        }

        final Activity activity = getActivity(host);
        // A host with no activity, such as a detached fragment, makes no request.
        if (null == activity) {
            return;
        }

        requestPermissions2(host, permissions, requestCode);
    }

    /**
     * Rows for the rationale dialog. providerNames holds the rationales that showRationaleDialog
     * passes in, paired by index with the permission labels.
     */
    public static final class PermissionListAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<String> permissions;
        public final ArrayList<CharSequence> providerNames;

        public PermissionListAdapter(final Activity activity, ArrayList<String> permissions,
                                     ArrayList<CharSequence> providerNames) {
            this.inflater = LayoutInflater.from(activity);
            this.permissions = permissions;
            this.providerNames = providerNames;
        }

        @Override
        public final int getCount() {
            return permissions.size();
        }

        @Override
        public final Object getItem(int position) {
            return permissions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View v;

            // convertView is reused when given, so every field set below must be reset on each
            // call, including the sub-title's visibility.
            if (null == convertView) {
                v = inflater.inflate(R.layout.permission_file_usage_item, parent, false);
            } else {
                v = convertView;
            }
            TextView txt;
            TextView subTxt;
            SwitchCompat cb;
            Button btn;

            txt = (TextView) ViewUtils.find(v, R.id.title);
            subTxt = (TextView) ViewUtils.find(v, R.id.sub_title);
            cb = (SwitchCompat) ViewUtils.find(v, R.id.check_box);
            btn = (Button) ViewUtils.find(v, R.id.action);

            txt.setText(permissions.get(position));
            final CharSequence rationale = providerNames.get(position);
            if (TextUtils.isEmpty(rationale)) {
                subTxt.setVisibility(View.GONE);
            } else {
                subTxt.setText(rationale);
                subTxt.setVisibility(View.VISIBLE);
            }
            cb.setChecked(false);
            // INVISIBLE hides the switch but keeps its space in the row.
            cb.setVisibility(View.INVISIBLE);
            btn.setVisibility(View.VISIBLE);

            return v;
        }
    }
}

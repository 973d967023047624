package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of running the app: a stack of activities that follows what the app starts
 * and finishes (results go back to the caller), the user's actions, and a print of what the
 * screen shows. Used by the start command and by the tests.
 */
public final class Screen {
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        /** Set while the activity is destroyed under "Don't keep activities": its saved state. */
        Bundle saved;
        final int requestCode;
        final Entry caller;

        Entry(ActivityController<? extends Activity> controller, int requestCode, Entry caller) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    /** A screen of another app that this app opened: the caller waits for its answer. */
    private static final class Outside {
        final Intent intent;
        final int requestCode;
        final Entry caller;

        Outside(Intent intent, int requestCode, Entry caller) {
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private final Context context;
    private final List<Entry> stack = new ArrayList<>();
    private final List<Outside> outside = new ArrayList<>();
    /** Windows that finished and wait, paused, for the main thread to be idle to be stopped and destroyed. */
    private final List<Entry> closing = new ArrayList<>();
    private Activity asking;
    private Object answered;
    private int toastsSeen;
    private final Widgets widgets;
    private final SettingsApp settings;

    public Screen(Context context) {
        this.context = context;
        this.widgets = new Widgets(context, this);
        this.settings = new SettingsApp(context);
        Access.fresh(context);
        java.util.Properties grants = ShadowSavedState.grants();
        if (grants != null && Access.restore(context, grants)) settings.accessibility(true);
        SystemApps.register(context);
    }

    /** The launcher activity's intent, from the manifest. */
    public Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        return intent.setComponent(new ComponentName(context, found.get(0).activityInfo.name));
    }

    /** Starts a component by class: an activity, a service, or a receiver (widget providers included). */
    public void start(Intent intent) throws ClassNotFoundException {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        if (Activity.class.isAssignableFrom(type)) {
            startActivity(intent, -1, top());
        } else if (Service.class.isAssignableFrom(type)) {
            startService(type, intent);
        } else if (BroadcastReceiver.class.isAssignableFrom(type)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) type.getDeclaredConstructor().newInstance();
                receiver.onReceive(context, intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            throw new IllegalArgumentException(type + " is not an activity, service or receiver");
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    private void startService(Class<?> type, Intent intent) {
        Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode, Entry caller) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(e -> e.controller.get().getClass() == type)) {
            while (!outside.isEmpty()) answerOutside(Activity.RESULT_CANCELED, null); // other apps' screens above it close too
        }
        Entry below = front();
        if (below != null) below.controller.pause();
        int found = -1;
        for (int i = 0; i < stack.size() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
            if (stack.get(i).controller.get().getClass() == type) found = i;
        }
        List<Entry> cleared = new ArrayList<>(found < 0 ? List.of() : stack.subList(found, stack.size()));
        cleared.removeIf(e -> e.controller.get().isInPictureInPictureMode()); // in a task of its own (tasks())
        if (found >= 0 && singleTop(intent)) {
            // CLEAR_TOP: the activities above finish; a single-top one gets the intent, else it finishes too.
            Entry target = cleared.remove(0);
            for (Entry above : cleared) finish(above, above == below);
            if (target != below) target.controller.restart();
            target.controller.newIntent(intent).resume();
            return;
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), requestCode, caller);
        stack.add(entry);
        shadowOf(entry.controller.get()).setIsTaskRoot(stack.size() == 1); // back ends the others through their own finish()
        tasks();
        entry.controller.setup();
        boolean floats = entry.controller.get().isInPictureInPictureMode(); // moved to a task of its own: the window below is on top of the app's task again
        if (floats) tasks();
        for (Entry old : cleared) finish(old, old == below);
        if (below != null && !cleared.contains(below) && !below.controller.get().isFinishing()) {
            if (!floats) below.controller.stop();
            else if (outside.isEmpty()) below.controller.resume(); // unless another app's screen covers it
        }
        if (below != null && !floats && !cleared.contains(below) && !below.controller.get().isFinishing()
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0) {
            below.saved = new Bundle();
            idle();
            below.controller.saveInstanceState(below.saved).destroy();
        }
    }

    private boolean singleTop(Intent intent) {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) return true;
        try {
            return context.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ends an activity that CLEAR_TOP closes (paused already if it was on top). */
    private void finish(Entry entry, boolean wasOnTop) {
        stack.remove(entry);
        tasks();
        if (wasOnTop) entry.controller.stop();
        idle();
        entry.controller.destroy();
    }

    /** The main looper runs between an activity's lifecycle steps, as on a device: what onPause posts runs before onStop and onDestroy. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finishing window is paused and the one below is shown first (created again if it was
     * destroyed, its result delivered before its resume); the finished one is stopped and destroyed
     * later, once the main thread and the app's background work are quiet (settle).
     */
    private void remove(Entry entry, boolean deliver) {
        stack.remove(entry);
        tasks();
        Activity activity = entry.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        entry.controller.pause();
        closing.add(entry);
        Entry top = front();
        Bundle saved = top == null ? null : top.saved;
        if (saved != null) { // destroyed when the user left it: the system creates it again from its saved state
            Activity old = top.controller.get();
            top.controller = Robolectric.buildActivity(old.getClass(), old.getIntent());
            shadowOf(top.controller.get()).setIsTaskRoot(stack.indexOf(top) == 0);
            top.controller.create(saved).start().restoreInstanceState(saved).postCreate(saved);
            top.saved = null;
        }
        if (deliver && entry.requestCode >= 0 && entry.caller != null && stack.contains(entry.caller)) {
            shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (top != null && !top.controller.get().isFinishing() && !activity.isInPictureInPictureMode()) { // a window that floated left the one below as it was
            if (saved != null) top.controller.resume().visible();
            else top.controller.restart().resume();
        }
    }

    /**
     * The app's own tasks, as ActivityManager.getRunningTasks gives them to the app: its windows,
     * bottom to top, and each window in picture-in-picture in a task of its own, as the system moves it.
     */
    private void tasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        List<Entry> main = new ArrayList<>();
        for (Entry entry : stack) {
            if (entry.controller.get().isInPictureInPictureMode()) tasks.add(task(List.of(entry)));
            else main.add(entry);
        }
        if (!main.isEmpty()) tasks.add(0, task(main));
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(tasks);
    }

    private ActivityManager.RunningTaskInfo task(List<Entry> windows) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(context, windows.get(0).controller.get().getClass());
        task.topActivity = new ComponentName(context, windows.get(windows.size() - 1).controller.get().getClass());
        task.numActivities = windows.size();
        return task;
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The window that the user works in, which the app's starts come from: the top one that isn't in picture-in-picture (such a window floats in a task of its own), else the top one. */
    private Entry front() {
        for (int i = stack.size() - 1; i >= 0; i--) if (!stack.get(i).controller.get().isInPictureInPictureMode()) return stack.get(i);
        return top();
    }

    /**
     * Runs the main looper and follows what the app started and finished until nothing moves,
     * giving the app's background threads real time to post their results (the looper's clock
     * doesn't move: delayed messages stay delayed).
     */
    public void settle() throws ClassNotFoundException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS || !closing.isEmpty()) {
            if (System.currentTimeMillis() - quietSince >= QUIET_MILLIS) {
                // Quiet: the windows that finished are stopped, then destroyed, as a device does when its main thread is idle.
                for (Entry entry : new ArrayList<>(closing)) entry.controller.stop();
                idle();
                for (Entry entry : new ArrayList<>(closing)) entry.controller.destroy();
                closing.clear();
                quietSince = System.currentTimeMillis();
            } else if (settleOnce() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static final long QUIET_MILLIS = 600;

    private boolean settleOnce() throws ClassNotFoundException {
        boolean any = false;
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean moved = false;
            // Robolectric's instrumentation logs every start in two lists: take from both, the first start first.
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            List<ShadowActivity.IntentForResult> starts = ReflectionHelpers.getField(instrumentation, "startedActivitiesForResults");
            ShadowActivity.IntentForResult started = starts.isEmpty() ? null : starts.remove(0);
            List<Intent> plain = ReflectionHelpers.getField(instrumentation, "startedActivities");
            if (!plain.isEmpty()) plain.remove(0);
            // A permission request's intent: the request itself is answered by `grant` or `deny`.
            if (started != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                Intent intent = resolve(started.intent);
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(context.getPackageName())) {
                    startActivity(intent, started.requestCode, front());
                    if (!activity().isInPictureInPictureMode()) settings.close(); // a window in picture-in-picture floats over Settings
                } else {
                    settings.open(intent);
                    otherApp(intent, started.requestCode, front());
                }
                moved = true;
            }
            Activity activity = activity();
            ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered && asking == null) {
                answered = request;
                asking = activity;
                if (Access.asked(context, request.requestedPermissions).isEmpty()) answer(false, false); // no dialog: answered at once
                else top().controller.pause();
                moved = true;
            }
            if (settings.run()) moved = true;
            if (settings.left() && !outside.isEmpty()) answerOutside(Activity.RESULT_CANCELED, null);
            Intent service = app().getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(Class.forName(service.getComponent().getClassName()), service);
                moved = true;
            }
            for (Entry entry : new ArrayList<>(stack)) {
                if (entry.controller.get().isFinishing()) {
                    remove(entry, true);
                    moved = true;
                }
            }
            if (activity() != null) Lists.endSlides(activity().getWindow().getDecorView());
            if (activity() != null && finishPages(activity().getWindow().getDecorView())) moved = true;
            if (!moved) return any;
            any = true;
        }
        return any;
    }

    private final java.util.WeakHashMap<WebView, String> finished = new java.util.WeakHashMap<>();
    private static final java.util.regex.Pattern GIVE_HTML = java.util.regex.Pattern.compile(
            "window\\.(\\w+)\\.(\\w+)\\('<html>'\\+document\\.getElementsByTagName\\('html'\\)\\[0\\]\\.innerHTML\\+'</html>'\\)");

    /**
     * The device's WebView: an app page that loaded finishes, and the one script that the app
     * runs then, handing the page's html to its JavaScript interface, runs.
     */
    private boolean finishPages(View view) {
        boolean moved = false;
        if (view instanceof WebView) {
            org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) view);
            String url = web.getLastLoadedUrl();
            if (url != null && url.startsWith("file:///android_asset/") && !url.equals(finished.get(view))
                    && web.getWebViewClient() != null) {
                finished.put((WebView) view, url);
                web.getWebViewClient().onPageFinished((WebView) view, url);
                java.util.regex.Matcher script = GIVE_HTML.matcher(String.valueOf(web.getLastEvaluatedJavascript()));
                Object target = script.find() ? web.getJavascriptInterface(script.group(1)) : null;
                if (target != null) {
                    try (java.io.InputStream in = context.getAssets().open(url.substring(22).replaceAll("#.*", ""))) {
                        String page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                        String inner = page.substring(page.indexOf('>', page.indexOf("<html")) + 1, page.lastIndexOf("</html>"));
                        target.getClass().getMethod(script.group(2), String.class).invoke(target, "<html>" + inner + "</html>");
                    } catch (Exception e) {
                        throw new IllegalStateException("page " + url, e);
                    }
                }
                moved = true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (finishPages(((ViewGroup) view).getChildAt(i))) moved = true;
            }
        }
        return moved;
    }

    /** An intent without a class goes to this app's activity that takes it, if there is one. */
    private Intent resolve(Intent intent) {
        if (intent.getComponent() != null) return intent;
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(context.getPackageName())) {
                return new Intent(intent).setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return intent;
    }

    /** An intent to another app (store, settings, share, a picker): its screen covers the caller until `return` or `back`. */
    private void otherApp(Intent intent, int requestCode, Entry caller) {
        if (caller != null && caller == front() && outside.isEmpty()) caller.controller.pause().stop();
        outside.add(new Outside(intent, requestCode, caller));
    }

    /** The other app's screen on top closes with this result; the caller comes back. */
    private void answerOutside(int resultCode, Intent data) {
        Outside screen = outside.remove(outside.size() - 1);
        if (outside.isEmpty()) settings.close();
        Entry caller = screen.caller;
        if (!outside.isEmpty() || caller == null || !stack.contains(caller)) return;
        if (caller == front()) caller.controller.restart();
        if (screen.requestCode >= 0) shadowOf(caller.controller.get()).callOnActivityResult(screen.requestCode, resultCode, data);
        if (caller == front()) caller.controller.resume();
    }

    /** The grants that the documents UI gives with a folder picked: read and write of it and its documents, to keep. */
    private static int pickerGrants(String action) {
        return !Intent.ACTION_OPEN_DOCUMENT_TREE.equals(action) ? 0 : Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
    }

    /** The user answers the runtime permission request that is shown (the dialog paused the activity). */
    private void answer(boolean grant, boolean shown) {
        ShadowActivity.PermissionsRequest request = (ShadowActivity.PermissionsRequest) answered;
        int[] results = new int[request.requestedPermissions.length];
        if (grant) Access.grant(context, Access.asked(context, request.requestedPermissions));
        for (int i = 0; i < results.length; i++) {
            results[i] = context.checkSelfPermission(request.requestedPermissions[i]);
        }
        Activity activity = asking;
        asking = null;
        // As the system answers: through the activity's result path, which also ends its current request.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
        if (shown && top() != null && activity == activity() && !activity.isFinishing()) top().controller.resume();
    }

    private ShadowApplication app() {
        return shadowOf((Application) context.getApplicationContext());
    }

    public Activity activity() {
        Entry top = top();
        return top == null ? null : top.controller.get();
    }

    /** One user action, then the looper runs. */
    public void act(String step) throws ClassNotFoundException {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "tap": {
                View view = find(arg);
                if (view == null) throw new IllegalArgumentException("no view shows " + arg);
                // The nearest view under the finger that takes clicks: a row of a list takes what its views don't.
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AbsListView)) view = (View) view.getParent();
                if (!view.isClickable() && view.getParent() instanceof AbsListView) Lists.click(view, false);
                else if (view.isEnabled()) view.performClick(); // a disabled view takes no tap, as on a device
                break;
            }
            case "touch": { // a finger's down and up at X,Y: fractions of the view's width and height (default its middle)
                Matcher at = Pattern.compile("(.+)@([\\d.]+),([\\d.]+)").matcher(arg);
                View view = find(at.matches() ? at.group(1) : arg);
                if (view == null) throw new IllegalArgumentException("no view shows " + arg);
                float x = view.getWidth() * (at.matches() ? Float.parseFloat(at.group(2)) : 0.5f);
                float y = view.getHeight() * (at.matches() ? Float.parseFloat(at.group(3)) : 0.5f);
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                    view.dispatchTouchEvent(event);
                    event.recycle();
                }
                break;
            }
            case "item":
            case "longitem": {
                View view = find(arg);
                if (view == null) throw new IllegalArgumentException("no view shows " + arg);
                Lists.click(view, verb.equals("longitem"));
                break;
            }
            case "scroll":
                Lists.scroll(arg.isEmpty() ? null : find(arg), window());
                break;
            case "page": {
                View pager = Lists.pager(window());
                if (pager == null) throw new IllegalArgumentException("no pager shown");
                Lists.page(pager, Integer.parseInt(arg) - 1);
                break;
            }
            case "return": {
                if (outside.isEmpty()) throw new IllegalArgumentException("no other app's screen is open");
                int comma = arg.indexOf(':');
                String code = comma < 0 ? arg : arg.substring(0, comma);
                Intent data = comma < 0 ? null : new Intent().setData(android.net.Uri.parse(arg.substring(comma + 1)))
                        .addFlags(pickerGrants(outside.get(outside.size() - 1).intent.getAction()));
                if (data != null && data.getFlags() != 0) SharedStorageDocuments.picked(data.getData());
                answerOutside(code.isEmpty() || code.equals("ok") ? Activity.RESULT_OK : code.equals("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(code), data);
                break;
            }
            case "grant":
            case "deny":
                if (asking != null) {
                    answer(verb.equals("grant"), true);
                } else if (!outside.isEmpty() && Access.set(context, outside.get(outside.size() - 1).intent, verb.equals("grant"))) {
                    answerOutside(Activity.RESULT_CANCELED, null); // the user toggles, then comes back
                } else {
                    throw new IllegalArgumentException("no permission request or access screen is open");
                }
                break;
            case "type": {
                int eq = arg.indexOf('=');
                View view = find(arg.substring(0, eq));
                if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field " + arg.substring(0, eq));
                ((EditText) view).setText(arg.substring(eq + 1));
                break;
            }
            case "menu": {
                Activity activity = activity();
                Menu menu = actionModeMenu(activity); // an action mode's bar covers the options menu
                if (menu == null) menu = shadowOf(activity).getOptionsMenu();
                MenuItem item = menu == null ? null : findItem(menu, arg);
                if (item == null) throw new IllegalArgumentException("no menu item " + arg);
                // As a tap on the item: a search item opens its action view.
                if (menu instanceof MenuBuilder) ((MenuBuilder) menu).performItemAction(item, 0);
                else activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                break;
            }
            case "back": {
                Dialog dialog = dialog();
                List<View> popups = popups();
                if (asking != null) {
                    answer(false, true);
                } else if (!outside.isEmpty()) {
                    answerOutside(Activity.RESULT_CANCELED, null);
                } else if (!popups.isEmpty()) {
                    View popup = popups.get(popups.size() - 1);
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (dialog != null) {
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (!closesBar(activity())) {
                    activity().onBackPressed();
                }
                break;
            }
            case "widget": {
                Intent settings = widgets.add(arg);
                if (settings != null) start(settings);
                break;
            }
            case "widgetconf":
                start(widgets.configure(Integer.parseInt(arg)));
                break;
            case "widgettap":
                widgets.tap(arg);
                break;
            case "tile":
                widgets.tile(arg);
                break;
            case "shortcut": {
                Intent opened = widgets.shortcut(arg);
                if (opened != null) start(opened);
                break;
            }
            case "notification":
                tapNotification(arg);
                break;
            case "accessibility":
                settings.accessibility(arg.equals("on"));
                break;
            case "settings":
                settings.tap(arg);
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            case "install": case "uninstall": case "move": case "size": case "enable": case "disable":
                Device.current.step(verb, arg);
                break;
            case "update": // the store's update dialog, over the window, closes
                PlayStore.step(arg);
                if (top() != null) top().controller.pause().resume();
                break;
            case "work":
                System.out.print(ScheduledWork.list(context));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
    }

    /** Back closes an open panel, action mode or action view (a search field) of the bar first, as AppCompat's window does on a device. */
    private static boolean closesBar(Activity activity) {
        return activity instanceof AppCompatActivity && (boolean) ReflectionHelpers.callInstanceMethod(((AppCompatActivity) activity).getDelegate(), "onBackPressed");
    }

    /** The menu of the action mode that is on (its bar's items and overflow), else null. */
    private static Menu actionModeMenu(Activity activity) {
        if (!(activity instanceof AppCompatActivity)) return null;
        androidx.appcompat.view.ActionMode mode = ReflectionHelpers.getField(((AppCompatActivity) activity).getDelegate(), "mActionMode");
        return mode == null ? null : mode.getMenu();
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(title)) return item;
            if (item.hasSubMenu()) {
                MenuItem inner = findItem(item.getSubMenu(), title);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The dialog's window, else the activity's. */
    private View window() {
        return dialog() != null ? dialog().getWindow().getDecorView() : activity().getWindow().getDecorView();
    }

    /** Root views of the windows shown (activities, dialogs, popups), bottom to top. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) roots.add(root);
        }
        return roots;
    }

    /** Popup windows of the activity on top or its dialog (a popup menu, a spinner's choices), bottom to top. */
    private List<View> popups() {
        List<View> popups = new ArrayList<>();
        Dialog dialog = dialog();
        List<Object> parents = new ArrayList<>();
        if (activity() != null) parents.add(activity().getWindow().getDecorView().getApplicationWindowToken());
        if (dialog != null) parents.add(dialog.getWindow().getDecorView().getApplicationWindowToken());
        for (View root : windows()) {
            if (root.getApplicationWindowToken() != root.getWindowToken() && parents.contains(root.getApplicationWindowToken())) popups.add(root);
        }
        return popups;
    }

    /** A popup that takes focus (a popup menu, a spinner's choices) takes every tap until it closes. */
    private static boolean modal(View popup) {
        return (((WindowManager.LayoutParams) popup.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    /**
     * The visible view that shows this text or content description, or has this id name, in the
     * popups (top first), then the dialog, else the activity; TEXT#N is the n-th such view.
     */
    public View find(String textOrId) {
        Matcher nth = Pattern.compile("(.+)#(\\d+)").matcher(textOrId);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        if (nth.matches()) textOrId = nth.group(1);
        List<View> roots = popups();
        Collections.reverse(roots);
        Dialog dialog = dialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        else if (activity() != null) roots.add(activity().getWindow().getDecorView());
        List<View> found = new ArrayList<>();
        for (View root : roots) {
            find(root, textOrId, found);
            if (popups().contains(root) && modal(root)) break;
        }
        return found.size() < n ? null : found.get(n - 1);
    }

    /** Adds the views under this one that show the text or have the id name (a widget's views too), but those under an open drawer, which take no taps. */
    void find(View view, String textOrId, List<View> found) {
        if (!shown(view) || Lists.underOpenDrawer(view)) return;
        if (textOrId.equals(idName(view)) || view instanceof TextView && textOrId.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))
                || textOrId.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), textOrId, found);
        }
    }

    private String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) return null;
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private NotificationManager notifications() {
        return context.getSystemService(NotificationManager.class);
    }

    /** The user taps the app's notification that shows TEXT in the shade: its content intent fires, and an auto-cancel one goes. */
    private void tapNotification(String text) {
        for (StatusBarNotification shown : notifications().getActiveNotifications()) {
            Notification notification = shown.getNotification();
            Bundle extras = notification.extras;
            if (!text.equals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && !text.equals(String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT)))) continue;
            try {
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) notifications().cancel(shown.getTag(), shown.getId());
            return;
        }
        throw new IllegalArgumentException("no notification shows " + text);
    }

    /** The activity on top, what it shows, an open dialog and the toasts shown since the last print. */
    public String print() {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("activity: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        if (activity != null && !activity.isFinishing()) views(activity.getWindow().getDecorView(), 1, out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            views(dialog.getWindow().getDecorView(), 1, out);
        }
        for (View popup : popups()) {
            out.append("popup:\n");
            views(popup, 1, out);
        }
        for (Outside screen : outside) out.append("other app: ").append(describe(screen.intent)).append('\n');
        if (asking != null) {
            out.append("permission request: ").append(String.join(", ", Access.asked(context, ((ShadowActivity.PermissionsRequest) answered).requestedPermissions))).append('\n');
        }
        widgets.print(out);
        out.append(settings.print());
        PlayStore.print(out);
        for (StatusBarNotification shown : notifications().getActiveNotifications()) {
            Bundle extras = shown.getNotification().extras;
            out.append("notification: \"").append(extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        List<Toast> toasts = app().getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
            out.append("toast: ").append(text).append('\n');
        }
        return out.toString();
    }

    /**
     * Visible and on screen: not a page that a pager keeps beside the one shown, nor another view
     * that lies wholly left or right of its parent's visible width (a closed drawer, a tab scrolled away).
     */
    static boolean shown(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (!(view.getParent() instanceof ViewGroup) || ((ViewGroup) view.getParent()).getWidth() == 0) return true;
        ViewGroup parent = (ViewGroup) view.getParent();
        return view.getLeft() < parent.getScrollX() + parent.getWidth() && (view.getWidth() == 0 || view.getRight() > parent.getScrollX());
    }

    void views(View view, int depth, StringBuilder out) {
        if (!shown(view)) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean checkable = view instanceof Checkable && !(view instanceof MaterialButton && !((MaterialButton) view).isCheckable());
        boolean shown = id != null || text != null && text.length() > 0 || checkable;
        if (shown) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            if (checkable) out.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
            if (!view.isEnabled()) out.append(" (disabled)");
            if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
                out.append(" page ").append(((ViewPager) view).getCurrentItem() + 1).append('/').append(((ViewPager) view).getAdapter().getCount());
            }
            if (view instanceof WebView) out.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) views(group.getChildAt(i), shown ? depth + 1 : depth, out);
        }
    }

    /** An intent's action, data, type and extras (an intent among them, as a chooser's, likewise). */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) out.append(" data=").append(intent.getData());
        if (intent.getType() != null) out.append(" type=").append(intent.getType());
        if (intent.getComponent() != null) out.append(" component=").append(intent.getComponent().flattenToShortString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                out.append(' ').append(key).append('=');
                if (value instanceof Intent) out.append('(').append(describe((Intent) value)).append(')');
                else if (value instanceof Object[]) out.append(Arrays.toString((Object[]) value));
                else out.append(value);
            }
        }
        return out.toString();
    }

    /** Extras given as KEY=VALUE (true/false and whole numbers keep their type; [A,B] is a list of strings). */
    public static Bundle extras(List<String> pairs) {
        Bundle bundle = new Bundle();
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq), value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) bundle.putBoolean(key, Boolean.parseBoolean(value));
            else if (value.matches("-?\\d{1,9}")) bundle.putInt(key, Integer.parseInt(value));
            else if (value.startsWith("[") && value.endsWith("]")) bundle.putStringArrayList(key, new ArrayList<>(List.of(value.substring(1, value.length() - 1).split(","))));
            else bundle.putString(key, value);
        }
        return bundle;
    }
}

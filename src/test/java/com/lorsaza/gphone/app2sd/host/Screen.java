package com.lorsaza.gphone.app2sd.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;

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

    private final Context context;
    private final List<Entry> stack = new ArrayList<>();
    private int toastsSeen;
    private final Widgets widgets;
    private final SettingsApp settings;

    public Screen(Context context) {
        this.context = context;
        this.widgets = new Widgets(context, this);
        this.settings = new SettingsApp(context);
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
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass() == type) {
                    while (stack.size() > i + 1) remove(stack.get(stack.size() - 1), false);
                    stack.get(i).controller.newIntent(intent).resume();
                    return;
                }
            }
        }
        Entry below = top();
        if (below != null) below.controller.pause();
        Entry entry = new Entry(Robolectric.buildActivity(type, intent), requestCode, caller);
        stack.add(entry);
        entry.controller.setup();
        if (below != null && !below.controller.get().isFinishing()) below.controller.stop();
        if (below != null && !below.controller.get().isFinishing()
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0) {
            below.saved = new Bundle();
            below.controller.saveInstanceState(below.saved).destroy();
        }
    }

    private void remove(Entry entry, boolean deliver) {
        stack.remove(entry);
        Activity activity = entry.controller.get();
        ShadowActivity shadow = shadowOf(activity);
        entry.controller.pause().stop().destroy();
        Entry top = top();
        Bundle saved = top == null ? null : top.saved;
        if (saved != null) { // destroyed when the user left it: the system creates it again from its saved state
            Activity old = top.controller.get();
            top.controller = Robolectric.buildActivity(old.getClass(), old.getIntent()).create(saved).start().restoreInstanceState(saved).postCreate(saved);
            top.saved = null;
        }
        if (deliver && entry.requestCode >= 0 && entry.caller != null && stack.contains(entry.caller)) {
            shadowOf(entry.caller.controller.get()).callOnActivityResult(entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
        }
        if (top != null && !top.controller.get().isFinishing()) {
            if (saved != null) top.controller.resume().visible();
            else top.controller.restart().resume();
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Runs the main looper and follows what the app started and finished until nothing moves,
     * giving the app's background threads real time to post their results (the looper's clock
     * doesn't move: delayed messages stay delayed).
     */
    public void settle() throws ClassNotFoundException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            if (settleOnce() || !shadowOf(Looper.getMainLooper()).isIdle()) {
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
            // Robolectric's instrumentation logs every start in two lists: take from both.
            ShadowActivity.IntentForResult started = ReflectionHelpers.callInstanceMethod(
                    Shadow.extract(ShadowInstrumentation.getInstrumentation()), "getNextStartedActivityForResult");
            app().getNextStartedActivity();
            if (started != null && started.intent.getComponent() != null) {
                startActivity(started.intent, started.requestCode, top());
                settings.close();
                moved = true;
            } else if (started != null && settings.open(started.intent)) {
                moved = true;
            }
            if (settings.run()) moved = true;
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
            if (!moved) return any;
            any = true;
        }
        return any;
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
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                break;
            }
            case "type": {
                int eq = arg.indexOf('=');
                View view = find(arg.substring(0, eq));
                if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field " + arg.substring(0, eq));
                ((EditText) view).setText(arg.substring(eq + 1));
                break;
            }
            case "menu": {
                Activity activity = activity();
                Menu menu = shadowOf(activity).getOptionsMenu();
                MenuItem item = menu == null ? null : findItem(menu, arg);
                if (item == null) throw new IllegalArgumentException("no menu item " + arg);
                activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
                break;
            }
            case "back": {
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else {
                    activity().onBackPressed();
                }
                break;
            }
            case "widget":
                widgets.add(arg);
                break;
            case "widgettap":
                widgets.tap(arg);
                break;
            case "tile":
                widgets.tile(arg);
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
            case "work":
                System.out.print(ScheduledWork.list(context));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        settle();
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

    /** The visible view that shows this text, or has this id name, in the dialog or else the activity. */
    public View find(String textOrId) {
        Dialog dialog = dialog();
        View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), textOrId);
        if (found == null && dialog == null && activity() != null) found = find(activity().getWindow().getDecorView(), textOrId);
        return found;
    }

    View find(View view, String textOrId) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (textOrId.equals(idName(view)) || view instanceof TextView && textOrId.equalsIgnoreCase(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), textOrId);
                if (found != null) return found;
            }
        }
        return null;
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
        widgets.print(out);
        out.append(settings.print());
        List<Toast> toasts = app().getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Object text = ReflectionHelpers.getField(toasts.get(toastsSeen), "mText");
            out.append("toast: ").append(text).append('\n');
        }
        return out.toString();
    }

    void views(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        boolean shown = id != null || text != null && text.length() > 0;
        if (shown) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (id != null) out.append(" #").append(id);
            if (text != null && text.length() > 0) out.append(" \"").append(text).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) views(group.getChildAt(i), shown ? depth + 1 : depth, out);
        }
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

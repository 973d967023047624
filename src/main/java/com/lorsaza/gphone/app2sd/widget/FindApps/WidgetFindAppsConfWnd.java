/*
 * Configuration screen for one find-apps widget, opened with the widget id in the appWidgetId
 * extra. onCreate loads that widget's state from the widget_find_apps preferences and fills a
 * label checkbox, a label-size spinner and a letters field from it. onPause reads the views back
 * into the same state object, then a background coroutine saves it and asks the provider to redraw
 * that widget. A missing or zero id finishes the screen at once and skips both steps.
 */
package com.lorsaza.gphone.app2sd.widget.FindApps;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Random;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.AppBaseWindow;
import unnamed.BaseApplication;
import unnamed.CheckChangeListener;
import unnamed.CoreApp;
import unnamed.UsageTracker;

public final class WidgetFindAppsConfWnd extends AppBaseWindow {
    public int appWidgetId;
    /**
     * Each view is resolved once, on the first getValue, which happens after setContentView has
     * run.
     */
    public final Lazy checkBoxLoader = LazyKt.lazy(new CheckBoxViewLoader(this));
    public final Lazy spinnerLoader = LazyKt.lazy(new SpinnerViewLoader(this));
    public final Lazy editTextLoader = LazyKt.lazy(new EditTextViewLoader(this));
    public static final int DEFAULT_WIDGET_ID = 0;

    /**
     * Background job started by onPause. It saves the settings gathered there using the
     * application context, then refreshes only this widget. create gives a fresh instance per
     * launch, and invoke creates and runs it.
     */
    @DebugMetadata(c = "com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsConfWnd$onPause$1", f = "WidgetFindAppsConfWnd.kt", l = {}, m = "invokeSuspend")
    private final class PersistWidgetSettings extends SuspendLambda implements Function2<Object, Object, Object> {
        public PersistWidgetSettings(Continuation<? super PersistWidgetSettings> continuation) {
            super(2, (Continuation) continuation);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            return ((PersistWidgetSettings) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new PersistWidgetSettings((Continuation) continuation);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            ResultKt.throwOnFailure(obj);
            Random random = CoreApp.RANDOM;
            // The application context is used because the job runs in GlobalScope and can outlive
            // this activity.
            Context context = (CoreApp) BaseApplication.getInstance();
            WidgetFindAppsConfWnd widgetFindAppsConfWnd = WidgetFindAppsConfWnd.this;
            widgetFindAppsConfWnd.settings.save(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int widgetId = widgetFindAppsConfWnd.appWidgetId;
            WidgetFindAppsProvider.WidgetUpdater.updateWidget(context.getApplicationContext(), appWidgetManager, widgetId);
            return Unit.INSTANCE;
        }
    }
    /**
     * Loaded in onCreate and written back in onPause. It stays null when the screen closes early
     * for a zero id, which onPause guards against by checking appWidgetId.
     */
    public FindAppsWidgetState settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 0 is the result when the intent or the extra is missing, and it makes the screen finish
        // below.
        this.appWidgetId = intent != null ? intent.getIntExtra("appWidgetId", 0) : 0;
        setContentView(2131493137);
        if (this.appWidgetId == 0) {
            // Finishes before any view or settings setup, so nothing later may rely on settings in
            // this case.
            finish();
            return;
        }
        SetSupportActionBar(2131297166);
        this.settings = FindAppsWidgetState.FindAppsStore.load(getSharedPreferences("widget_find_apps", 0), this.appWidgetId);
        ((CheckBox) this.checkBoxLoader.getValue()).setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        ((CheckBox) this.checkBoxLoader.getValue()).setChecked(this.settings.labelEnabled);
        Spinner spinner = (Spinner) this.spinnerLoader.getValue();
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getResources().getStringArray(2130903049));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        int i2 = this.settings.labelSize;
        // Maps the stored size to a spinner position: 0 stays 0, 2 stays 2, and 1 or any other
        // value becomes 1.
        spinner.setSelection(i2 != 0 ? (i2 == 1 || i2 != 2) ? 1 : 2 : 0);
        EditText editText = (EditText) this.editTextLoader.getValue();
        editText.setText(this.settings.labelLetters);
        UsageTracker.trackEvent(this, "/Widget/FindAppsConf");
        // RESULT_OK with the widget id is set up front, so the host keeps the widget however the
        // screen is left.
        setResult(-1, new Intent().putExtra("appWidgetId", this.appWidgetId));
    }

    @Override
    public final void onPause() {
        // Skipped for id 0, where onCreate finished before settings was loaded.
        if (this.appWidgetId != 0) {
            this.settings.labelEnabled = ((CheckBox) this.checkBoxLoader.getValue()).isChecked();
            int selectedItemPosition = ((Spinner) this.spinnerLoader.getValue()).getSelectedItemPosition();
            // The same mapping in reverse, from spinner position: 0 and 2 are kept, and anything
            // else is stored as 1.
            this.settings.labelSize = selectedItemPosition != 0 ? (selectedItemPosition == 1 || selectedItemPosition != 2) ? 1 : 2 : 0;
            // Keep each non-blank letter once, ignoring case
            StringBuilder sb = new StringBuilder();
            CharSequence text = ((EditText) this.editTextLoader.getValue()).getText();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // Example: input "aA b" gives "ab", because the first spelling of a letter wins.
                if (!CharsKt.isWhitespace(ch) && StringsKt.indexOf(sb, ch, 0, true) < 0) {
                    sb.append(ch);
                }
            }
            String string = sb.toString();
            if (string.length() == 0) {
                // An empty or all-blank entry falls back to the full alphabet plus a dot.
                string = "abcdefghijklmnopqrstuvwxyz.";
            }
            this.settings.labelLetters = string;
            // Saving runs on the default dispatcher in GlobalScope. The disk write stays off the
            // main thread and is not cancelled when this activity goes away.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new PersistWidgetSettings(null));
        }
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (GetResumeFragmentsCalledCount() == 1) {
            // Ads refresh once, on the first fragment resume.
            refreshAds("/Ad/Widget/FindAppsConf");
        }
    }
}

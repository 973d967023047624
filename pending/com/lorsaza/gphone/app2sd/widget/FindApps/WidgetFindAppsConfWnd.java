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

import unnamed.AppBaseWindow;
import unnamed.BaseApplication;
import unnamed.CheckChangeListener;
import unnamed.CoreApp;
import unnamed.UsageTracker;
import unnamed.akq;
import unnamed.bto;
import unnamed.exh;
import unnamed.ffp;
import unnamed.gbo;
import unnamed.gvl;
import unnamed.hak;
import unnamed.har;
import unnamed.hwi;
import unnamed.hxm;
import unnamed.iou;
import unnamed.ns;
import unnamed.x;

public final class WidgetFindAppsConfWnd extends AppBaseWindow {
    public int appWidgetId;
    /**
     * Each loader looks up its view in this window by id.
     */
    public final akq checkBoxLoader = hxm.鷇(new CheckBoxViewLoader(this));
    public final akq spinnerLoader = hxm.鷇(new SpinnerViewLoader(this));
    public final akq editTextLoader = hxm.鷇(new EditTextViewLoader(this));
    public static final int DEFAULT_WIDGET_ID = 0;

    @gbo(c = "com.lorsaza.gphone.app2sd.widget.FindApps.WidgetFindAppsConfWnd$onPause$1", f = "WidgetFindAppsConfWnd.kt", l = {}, m = "invokeSuspend")
    private final class PersistWidgetSettings extends hak implements gvl {
        public PersistWidgetSettings(ns<? super PersistWidgetSettings> continuation) {
            super(2, (ns) continuation);
        }

        @Override
        public final Object 孎(Object obj, Object obj2) {
            return ((PersistWidgetSettings) (Object) 纊((hwi) obj, (ns) obj2)).鸆(ffp.黂);
        }

        @Override
        public final ns<ffp> 纊(Object obj, ns<?> continuation) {
            return (ns<ffp>) (ns) new PersistWidgetSettings((ns) continuation);
        }

        @Override
        public final Object 鸆(Object obj) {
            x.黂(obj);
            Random random = CoreApp.random;
            Context context = (CoreApp) BaseApplication.getInstance();
            WidgetFindAppsConfWnd widgetFindAppsConfWnd = WidgetFindAppsConfWnd.this;
            widgetFindAppsConfWnd.settings.save(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int widgetId = widgetFindAppsConfWnd.appWidgetId;
            WidgetFindAppsProvider.Companion.updateWidget(context.getApplicationContext(), appWidgetManager, widgetId);
            return ffp.黂;
        }
    }
    public FindAppsWidgetState settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 0 marks a missing widget id. With 0 the window closes before settings load, so settings
        // stays null.
        this.appWidgetId = intent != null ? intent.getIntExtra("appWidgetId", 0) : 0;
        setContentView(2131493137);
        if (this.appWidgetId == 0) {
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
        // labelSize 0 and 2 map to the same spinner positions. Any other value shows position 1.
        spinner.setSelection(i2 != 0 ? (i2 == 1 || i2 != 2) ? 1 : 2 : 0);
        EditText editText = (EditText) this.editTextLoader.getValue();
        editText.setText(this.settings.labelLetters);
        UsageTracker.trackEvent(this, "/Widget/FindAppsConf");
        // RESULT_OK with the widget id is set up front, so leaving the window in any way confirms
        // the widget.
        setResult(-1, new Intent().putExtra("appWidgetId", this.appWidgetId));
    }

    @Override
    public final void onPause() {
        // Nothing is saved for id 0, because settings was never loaded.
        if (this.appWidgetId != 0) {
            this.settings.labelEnabled = ((CheckBox) this.checkBoxLoader.getValue()).isChecked();
            int selectedItemPosition = ((Spinner) this.spinnerLoader.getValue()).getSelectedItemPosition();
            int unused = 1 << 2;
            // Same mapping in reverse: position 0 and 2 stay, anything else becomes 1.
            this.settings.labelSize = selectedItemPosition != 0 ? (selectedItemPosition == 1 || selectedItemPosition != 2) ? 1 : 2 : 0;
            // Keep each non-blank letter once, ignoring case
            StringBuilder sb = new StringBuilder();
            CharSequence text = ((EditText) this.editTextLoader.getValue()).getText();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // Example: "aA b a" becomes "ab".
                if (!bto.鸁(ch) && iou.驓(sb, ch, 0, true) < 0) {
                    sb.append(ch);
                }
            }
            String string = sb.toString();
            // If no letters are entered, the full alphabet plus a dot is used.
            if (string.length() == 0) {
                string = "abcdefghijklmnopqrstuvwxyz.";
            }
            this.settings.labelLetters = string;
            bto.బ(har.躩, exh.鷦, new PersistWidgetSettings(null), 2);
        }
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        if (GetResumeFragmentsCalledCount() == 1) {
            // Ads refresh only on the first resume.
            refreshAds("/Ad/Widget/FindAppsConf");
        }
    }
}

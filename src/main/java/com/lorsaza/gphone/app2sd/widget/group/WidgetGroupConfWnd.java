/*
 * Configures one home-screen app widget that shows an app group. It reads the widget id from the
 * launching intent, loads that widget's WidgetGroupSettings, and binds a group spinner, a value
 * spinner, two color buttons and a title field to them. The views hold the working state: saveConf
 * copies them into the settings object, and refreshViews calls saveConf before redrawing the
 * buttons, title and preview. On pause the settings are written out and the widget is redrawn in a
 * background coroutine.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;
import com.lorsaza.gphone.base.widget.blColorBtn;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppSettings;
import unnamed.BackgroundScope;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.ColorPickerDialog;
import unnamed.CommonUtils2;
import unnamed.CoroutineUtils2;
import unnamed.AppGroupViewModel;
import unnamed.PreviewAdapter;
import unnamed.PurchaseActivity;
import unnamed.ReflectionHelper;
import unnamed.ResultSupplier;
import unnamed.SafeLazy;
import unnamed.UsageTracker;
import unnamed.ValueHolder;

public final class WidgetGroupConfWnd extends blBaseGgFrgWnd implements ColorPickerDialog.OnColorPickedListener, View.OnClickListener {

    public static final int ZERO = 0;

    /**
     * Widget id from the launching intent, or AppWidgetManager.INVALID_APPWIDGET_ID (0) when the
     * extra is absent; read through getAppWidgetId.
     */
    public final SafeLazy appWidgetId;

    /**
     * Settings for this widget, loaded by widget id; saveConf edits the object getConf returns,
     * and onPause saves it.
     */
    public final SafeLazy conf;

    public final SafeLazy previewAdapter;

    public final ValueHolder groupSpinner = CoroutineUtils2.wrapInDeferred(new GroupSpinnerGetter(this));

    public final SafeLazy groupAdapter;

    public final ViewModelLazy viewModel;

    public final ValueHolder valueSpinner = CoroutineUtils2.wrapInDeferred(new ValueSpinnerGetter(this));

    public final ValueHolder bcPicker = CoroutineUtils2.wrapInDeferred(new BcPickerGetter(this));

    public final ValueHolder icPicker = CoroutineUtils2.wrapInDeferred(new IcPickerGetter(this));

    public final ValueHolder nameEdit = CoroutineUtils2.wrapInDeferred(new EditTextGetter(this));

    /**
     * True only while refreshViews is writing the settings back into the views.
     */
    public boolean refreshing;

    public WidgetGroupConfWnd() {
        final ResultSupplier _viewModelFactory = new ViewModelFactoryGetter(this);
        // ViewModelLazy obtains the AppGroupViewModel from this activity's store, default factory
        // and creation extras on the first getValue.
        viewModel = new ViewModelLazy(ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class), new ViewModelStoreGetter(this), _viewModelFactory, new CreationExtrasGetter(this));

        final class AppWidgetIdGetter extends AbstractLambda implements ResultSupplier {
            AppWidgetIdGetter() {
                super(0);
            }

            @Override
            public final Object getResult() {
                return getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        appWidgetId = new SafeLazy<>(new AppWidgetIdGetter());

        final class ConfLoader extends AbstractLambda implements ResultSupplier {
            ConfLoader() {
                super(0);
            }

            @Override
            public final Object getResult() {
                // Reads appWidgetId, so the id is resolved the first time the settings are read.
                return WidgetGroupSettings.SettingsStore.load(WidgetGroupConfWnd.this, WidgetGroupConfWnd.this.getAppWidgetId());
            }
        }
        conf = new SafeLazy<>(new ConfLoader());

        final class PreviewAdapterCreator extends AbstractLambda implements ResultSupplier {
            PreviewAdapterCreator() {
                super(0);
            }

            @Override
            public final Object getResult() {
                return new PreviewAdapter(WidgetGroupConfWnd.this, WidgetGroupConfWnd.this.getConf());
            }
        }
        previewAdapter = new SafeLazy<>(new PreviewAdapterCreator());

        final class GroupAdapterGetter extends AbstractLambda implements ResultSupplier {
            GroupAdapterGetter() {
                super(0);
            }

            @Override
            public final Object getResult() {
                // The adapter is not built here but read from the spinner, so onCreate has to
                // attach it before the first use.
                return (ArrayAdapter) ((Spinner) groupSpinner.getValue()).getAdapter();
            }
        }
        groupAdapter = new SafeLazy<>(new GroupAdapterGetter());
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while IsWndInvalid reports true.
        if (IsWndInvalid()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.grp_conf_bc_picker: {
                // The tag comes back as pickerTag in onColorPicked, which uses it to choose the
                // button to recolor; the dialog opens at the stored color.
                ColorPickerDialog.show(this, "bc_picker", getConf().backgroundColor);
                return;
            }
            case R.id.grp_conf_ic_picker: {
                ColorPickerDialog.show(this, "ic_picker", getConf().textColor);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_group_conf);

        // 0 is AppWidgetManager.INVALID_APPWIDGET_ID, the default when the intent has no widget
        // id; finishing here leaves the activity's default RESULT_CANCELED.
        if (getAppWidgetId() == 0) {
            finish();
            return;
        }

        SetSupportActionBar(R.id.toolbar);

        if (AppSettings.INSTANCE.isProCheckEnabled.get()) {
            PurchaseActivity.checkAppSignature(this);
        }

        final Spinner groupSpinnerView = (Spinner) groupSpinner.getValue();
        // Starts empty; GroupListUpdater fills it when groups arrive and treats the empty adapter
        // as the first load.
        final ArrayAdapter groupListAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        groupListAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Must precede the observer below, because GroupListUpdater reaches the adapter through
        // this spinner.
        groupSpinnerView.setAdapter(groupListAdapter);
        final LiveData groups = ((AppGroupViewModel) viewModel.getValue()).groupsLiveData;

        // The observer is registered before loadGroups so the loaded list reaches
        // GroupListUpdater; LiveData also delivers any value already set once the activity is
        // started.
        ObserverAdapter groupsObserver = new ObserverAdapter(new GroupListUpdater(this));
        groups.observe(this, groupsObserver);
        ((AppGroupViewModel) viewModel.getValue()).loadGroups();

        Spinner valueSpinnerView = (Spinner) valueSpinner.getValue();
        ArrayAdapter valueAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, PrefWnd.getCacheTypeNames(this));
        valueAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        valueSpinnerView.setAdapter(valueAdapter);
        // flags holds a position in the cache type names list; saveConf writes the selected
        // position back into it.
        valueSpinnerView.setSelection(getConf().flags);

        final blColorBtn bcButton = (blColorBtn) bcPicker.getValue();
        bcButton.setColor(getConf().backgroundColor);
        bcButton.init();
        // Both color buttons share this activity's onClick, which tells them apart by view id.
        bcButton.setOnClickListener(this);

        final blColorBtn icButton = (blColorBtn) icPicker.getValue();
        icButton.setColor(getConf().textColor);
        icButton.init();
        icButton.setOnClickListener(this);

        final EditText titleEdit = (EditText) nameEdit.getValue();
        titleEdit.setText(getConf().title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each edit stores the new title through saveConf and redraws the buttons and preview.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshViews();
            }
        });

        ((PreviewAdapter) previewAdapter.getValue()).refresh();

        UsageTracker.trackEvent(this, "/WidgetGroupConf");
        // RESULT_OK with EXTRA_APPWIDGET_ID is set up front, so leaving the screen by any route
        // confirms the widget to the host.
        final Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getAppWidgetId());
        setResult(RESULT_OK, result);
    }

    @Override
    public final void onPause() {
        // Skips id 0, for which onCreate has already finished the activity.
        if (getAppWidgetId() != 0) {
            // Copies the current view state into the settings first, so the saved copy matches the
            // screen.
            saveConf();
            getConf().save(this);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
            int widgetId = getAppWidgetId();
            Context appContext = getApplicationContext();
            // Runs in BackgroundScope with the application context, so the widget update is not
            // tied to this activity after it pauses.
            BuildersKt.launch(BackgroundScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateWidgetCoroutine(appContext, widgetManager, widgetId, null));
        }
        super.onPause();
    }

    @Override
    public final void onResumeFragments() {
        super.onResumeFragments();
        // Ads are refreshed only on the call where the count is 1, not on every later resume.
        if (GetResumeFragmentsCalledCount() == 1) {
            refreshAds("/Ad/WidgetGroupConf");
        }
    }

    public final void refreshViews() {
        // saveConf runs even on a nested call, so the newest text is stored before the guard
        // returns.
        saveConf();
        if (refreshing) {
            return;
        }
        // Set before the view writes below, because the title write through setTextKeepState fires
        // the TextWatcher, which re-enters this method and is cut short by the flag.
        refreshing = true;

        ((blColorBtn) bcPicker.getValue()).setColor(getConf().backgroundColor);
        ((blColorBtn) icPicker.getValue()).setColor(getConf().textColor);
        ((EditText) nameEdit.getValue()).setTextKeepState(getConf().title);
        ((PreviewAdapter) previewAdapter.getValue()).refresh();

        // Cleared afterwards so the next real change redraws again.
        refreshing = false;
    }

    public final int getAppWidgetId() {
        return ((Number) appWidgetId.getValue()).intValue();
    }

    @Override
    public final void onColorPicked(ColorPickerDialog dialog, int color) {
        final String tag = dialog.pickerTag;

        // The button color is set before refreshViews because saveConf reads the colors back from
        // the buttons; any other tag is ignored.
        if (CommonUtils2.objectsEqual(tag, "bc_picker")) {
            ((blColorBtn) bcPicker.getValue()).setColor(color);
            refreshViews();
        }
        else if (CommonUtils2.objectsEqual(tag, "ic_picker")) {
            ((blColorBtn) icPicker.getValue()).setColor(color);
            refreshViews();
        }
    }

    public final WidgetGroupSettings getConf() {
        return (WidgetGroupSettings) conf.getValue();
    }

    public final void saveConf() {
        int groupPos = ((Spinner) this.groupSpinner.getValue()).getSelectedItemPosition();
        // A position of -1, meaning nothing is selected, falls back to index 0.
        int groupIndex = groupPos == -1 ? 0 : groupPos;
        List groups = ((AppGroupViewModel) this.viewModel.getValue()).groupsLiveData.getValue();
        // getOrNull gives null for an index outside the list, such as index 0 of an empty or
        // unloaded list.
        AppGroup group = (AppGroup) CollectionsKt.getOrNull(groups == null ? CollectionsKt.emptyList() : groups, groupIndex);
        int valuePos = ((Spinner) this.valueSpinner.getValue()).getSelectedItemPosition();
        // Same -1 to 0 fallback for the value spinner.
        int valueIndex = valuePos != -1 ? valuePos : 0;
        WidgetGroupSettings settings = this.getConf();
        // With no group loaded yet, the widget keeps its group.
        long groupId = group == null ? settings.groupId : group.groupId;
        // Colors come from the buttons, which onColorPicked updates before calling refreshViews.
        int backgroundColor = ((blColorBtn) this.bcPicker.getValue()).color;
        int textColor = ((blColorBtn) this.icPicker.getValue()).color;
        String title = ((EditText) this.nameEdit.getValue()).getText().toString();
        // Fields change in place; nothing is stored until onPause calls save.
        settings.groupId = groupId;
        settings.flags = valueIndex;
        settings.backgroundColor = backgroundColor;
        settings.textColor = textColor;
        settings.title = title;
    }
}

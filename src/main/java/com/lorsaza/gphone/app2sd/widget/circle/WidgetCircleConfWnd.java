/*
 * Settings window for one circle widget: it reads the widget id from the launching intent, loads
 * that widget's CircleWidgetConfig, and binds spinners, seek bars, color buttons and a label field
 * to its fields. Every listener writes straight into the shared config and then refreshes the
 * labels, buttons or PreviewView, which draws from the same object. Nothing is stored while
 * editing; onPause saves the config and posts a WidgetUpdateTask. Color picks round-trip through
 * ColorPickerDialog, whose tag tells onColorPicked which field to set.
 */
package com.lorsaza.gphone.app2sd.widget.circle;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.widget.WidgetMainWnd;
import com.lorsaza.gphone.base.widget.blColorBtn;

import java.util.Locale;

import unnamed.AppSettings;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;
import unnamed.CircleConfPartListener;
import unnamed.CircleConfSpinnerListener;
import unnamed.CircleConfStyleListener;
import unnamed.CircleConfTextWatcher;
import unnamed.CircleWidgetConfig;
import unnamed.ColorPickerDialog;
import unnamed.MainHandler;
import unnamed.InterstitialAdManager;
import unnamed.LocaleHelper;
import unnamed.PurchaseActivity;
import unnamed.UsageTracker;
import unnamed.WidgetUpdateTask;

public class WidgetCircleConfWnd extends blBaseGgFrgWnd implements ColorPickerDialog.OnColorPickedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, InterstitialAdManager.AdListener2 {
	public static final int NONE = 0;

	/**
	 * Stays 0 when the intent lacks an id; onCreate then finishes, and onPause skips saving
	 * because config is never loaded.
	 */
	public int widgetId = 0;
	/**
	 * The same object PreviewView draws from, so each edit shows once the preview is invalidated.
	 */
	public CircleWidgetConfig config;
	/**
	 * Chooses between the txt_align_ad and txt_align arrays for the alignment spinner.
	 */
	public boolean adsEnabled;

	public blColorBtn upperLineColorBtn, centerColorBtn, fillColorBtn, innerBorderColorBtn, innerTextColorBtn;
	public TextView outerSizeText, innerSizeText, thicknessText;
	public Spinner partSpinner, scaleSpinner, styleSpinner;
	public SeekBar outerSizeSeekBar, innerSizeSeekBar, thicknessSeekBar;
	public PreviewView previewView;
	public EditText labelEdit;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras;

		// getExtras may return null, so the intent and its extras are both checked; a missing id
		// leaves 0.
		if (null != intent && null != (extras = intent.getExtras())) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
		}

		setContentView(R.layout.wgt_circle_conf);

		// Without an id there is no config to edit, so the window closes before any control is
		// bound.
		if (0 == widgetId) {
			finish();
			return;
		}
		SetSupportActionBar(R.id.ez_wnd_toolbar);

		AppSettings app = AppSettings.INSTANCE;
		if (app.isProCheckEnabled.get()) {
			PurchaseActivity.checkAppSignature(this);
		}
		// True when the pro check is off or isProLoaded is set, and also whenever
		// WidgetMainWnd.isAutoAccessBlocked returns true.
		adsEnabled = !app.isProCheckEnabled.get() || app.isProLoaded.get();
		adsEnabled = adsEnabled || WidgetMainWnd.isAutoAccessBlocked(this);

		// Loaded before the preview is bound, because setConfig builds the renderer from it.
		config = CircleWidgetConfig.load(this, widgetId, 1);

		previewView = (PreviewView) getView(R.id.wc_cw_preview);
		previewView.setConfig(config);

		// Called before the part adapter is built from config.optionLabels.
		config.initOptions(this);
		ArrayAdapter<CharSequence> partAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, config.optionLabels);
		partAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		partSpinner = (Spinner) requireView(R.id.wc_cw_parent_spinner);
		partSpinner.setAdapter(partAdapter);
		// Selects the entry for config.style; when style has none, the entry for value 0 is used.
		int partIndex = config.indexOfValue(this, config.style);
		if (partIndex < 0) {
			partIndex = config.indexOfValue(this, 0);
		}
		partSpinner.setSelection(partIndex);
		partSpinner.setOnItemSelectedListener(new CircleConfPartListener(this));

		upperLineColorBtn = (blColorBtn) getView(R.id.wc_cw_upper_line_color_btn);
		upperLineColorBtn.init();
		upperLineColorBtn.setOnClickListener(this);
		outerSizeText = (TextView) getView(R.id.wc_cw_outer_size_txt);
		outerSizeSeekBar = (SeekBar) getView(R.id.wc_cw_outer_size_seek);
		// Each size seek bar spans 0 to 95 for widths of 5% to 100%: a width of 0.50 gives
		// progress 45, and onProgressChanged maps it back.
		outerSizeSeekBar.setMax(95);
		outerSizeSeekBar.setProgress((int) (config.outlineWidth * 100) - 5);
		outerSizeSeekBar.setOnSeekBarChangeListener(this);
		centerColorBtn = (blColorBtn) getView(R.id.wc_cw_center_color_btn);
		centerColorBtn.init();
		centerColorBtn.setOnClickListener(this);
		innerSizeText = (TextView) getView(R.id.wc_cw_inner_size_txt);
		innerSizeSeekBar = (SeekBar) getView(R.id.wc_cw_inner_size_seek);
		innerSizeSeekBar.setMax(95);
		innerSizeSeekBar.setProgress((int) (config.clockWidth * 100) - 5);
		innerSizeSeekBar.setOnSeekBarChangeListener(this);
		fillColorBtn = (blColorBtn) getView(R.id.wc_cw_fill_color_btn);
		fillColorBtn.init();
		fillColorBtn.setOnClickListener(this);
		thicknessText = (TextView) getView(R.id.wc_cw_thickness_txt);
		thicknessSeekBar = (SeekBar) getView(R.id.wc_cw_thickness_seek);
		thicknessSeekBar.setMax(95);
		thicknessSeekBar.setProgress((int) (config.fillWidth * 100) - 5);
		thicknessSeekBar.setOnSeekBarChangeListener(this);
		innerBorderColorBtn = (blColorBtn) getView(R.id.wc_cw_inner_bg_color_btn);
		innerBorderColorBtn.init();
		innerBorderColorBtn.setOnClickListener(this);
		innerTextColorBtn = (blColorBtn) getView(R.id.wc_cw_inner_text_color_btn);
		innerTextColorBtn.init();
		innerTextColorBtn.setOnClickListener(this);

		String[] val = new String[3];
		Resources res = getResources();
		val[0] = res.getString(R.string.auto);
		// In the order CircleWidgetConfig.setUsage reads them: 1 the cache, 2 the free space.
		val[1] = res.getString(R.string.cache_size);
		val[2] = res.getString(R.string.sp_free);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, val);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scaleSpinner = (Spinner) getView(R.id.wc_cw_scale_spinner);
		scaleSpinner.setAdapter(adapter);
		// The position is config.innerStrokeWidth itself, which PreviewView and the renderer read
		// as the figure to print.
		scaleSpinner.setSelection(config.innerStrokeWidth);
		scaleSpinner.setOnItemSelectedListener(new CircleConfSpinnerListener(this));

		labelEdit = (EditText) getView(R.id.wc_cw_label_edt);
		labelEdit.setText(config.innerText);
		labelEdit.addTextChangedListener(new CircleConfTextWatcher(this));

		Resources resources = getResources();
		String[] arr = resources.getStringArray(adsEnabled ? R.array.txt_align_ad : R.array.txt_align);
		// Positions 0 and 2 come from fixed string ids, while 1, 3 and 4 take entries 0, 2 and 3
		// of arr, so either array needs at least four entries.
		String[] labels = new String[5];
		labels[0] = getString(2131886755);
		labels[1] = arr[0];
		labels[2] = getString(2131886522);
		labels[3] = arr[2];
		labels[4] = arr[3];
		ArrayAdapter<String> alignAdp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, labels);
		alignAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		styleSpinner = (Spinner) requireView(R.id.wc_cw_style_spinner);
		styleSpinner.setAdapter(alignAdp);
		// map the stored alignment value to its position in the spinner
		int ali = 0;
		// For example, textAlign 4 selects position 2 and textAlign 3 selects position 4; any
		// value outside 1 to 4 leaves position 0.
		switch (config.textAlign) {
			case 1:
				ali = 1;
				break;

			case 2:
				ali = 3;
				break;

			case 4:
				ali = 2;
				break;

			case 3:
				ali = 4;
				break;
		}
		styleSpinner.setSelection(ali);
		styleSpinner.setOnItemSelectedListener(new CircleConfStyleListener(this));
		// Runs after every button and text view is bound, since both methods read all of them.
		refreshColorButtons();
		refreshLabels();

		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, intent);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		// Edits live only in config until here; saving and then posting WidgetUpdateTask on
		// MainHandler.handler makes the home-screen widget redraw with the application context.
		if (0 != widgetId) {
			config.save(this);
			AppWidgetManager wm = AppWidgetManager.getInstance(this);
			MainHandler.handler.post(new WidgetUpdateTask(getApplicationContext(), wm, widgetId));
		}
		super.onPause();
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user change config; progress set from code returns here.
		if (!fromUser) {
			return;
		}

		if (seekBar == outerSizeSeekBar) {
			// Example: progress 45 gives (45 + 5) / 100 = 0.50.
			config.outlineWidth = (progress + 5) / 100.0f;
		}
		else if (seekBar == innerSizeSeekBar) {
			config.clockWidth = (progress + 5) / 100.0f;
		}
		else if (seekBar == thicknessSeekBar) {
			config.fillWidth = (progress + 5) / 100.0f;
		}
		else {
			// Any other seek bar changes nothing and skips the refresh.
			return;
		}

		refreshLabels();
		invalidatePreview();
	}

	@Override
	public final void onResumeFragments() {
		super.onResumeFragments();
		// Ads are refreshed only on the first onResumeFragments call of this window, not on later
		// resumes.
		if (1 == GetResumeFragmentsCalledCount()) {
			refreshAds("/Ad/WidgetCircleConf");
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so the registration spans only the started
		// state.
		UsageTracker.getInstance().register(this);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStop() {
		super.onStop();
		UsageTracker.getInstance().unregister();
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Pushes the five colors from config to their buttons, at start-up and after each pick.
	 */
	public final void refreshColorButtons() {
		upperLineColorBtn.setColor(config.outlineColor);
		centerColorBtn.setColor(config.clockColor);
		fillColorBtn.setColor(config.fillColor);
		innerBorderColorBtn.setColor(config.innerBgColor);
		innerTextColorBtn.setColor(config.innerTextColor);
	}

	/**
	 * Widths show as whole percents, truncated, so 0.456 shows 45%; digits follow the app locale
	 * from LocaleHelper.
	 */
	public final void refreshLabels() {
		final Locale locale = LocaleHelper.getAppLocale();
		outerSizeText.setText(String.format(locale, "%d%%", (int) (config.outlineWidth * 100)));
		innerSizeText.setText(String.format(locale, "%d%%", (int) (config.clockWidth * 100)));
		thicknessText.setText(String.format(locale, "%d%%", (int) (config.fillWidth * 100)));
	}

	@Override
	public final void onColorPicked(ColorPickerDialog picker, int newColor) {
		// The tag is the one onClick passed to ColorPickerDialog.show, so it names the field the
		// color belongs to.
		final String tag = picker.pickerTag;

		if ("ulc_picker".equals(tag)) {
			config.outlineColor = newColor;
		}
		else if ("clc_picker".equals(tag)) {
			config.clockColor = newColor;
		}
		else if ("flc_picker".equals(tag)) {
			config.fillColor = newColor;
		}
		else if ("ibc_picker".equals(tag)) {
			config.innerBgColor = newColor;
		}
		else if ("itc_picker".equals(tag)) {
			config.innerTextColor = newColor;
		}
		else {
			// An unknown tag changes nothing and skips the refresh.
			return;
		}

		refreshColorButtons();
		invalidatePreview();
	}

	/**
	 * Asks PreviewView to redraw, which reads config afresh in onDraw.
	 */
	public final void invalidatePreview() {
		previewView.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive while IsWndInvalid reports true are ignored.
		if (IsWndInvalid()) {
			return;
		}

		int id = v.getId();
		// Each button opens the picker with its own tag and current color; onColorPicked maps that
		// tag back to the same field.
		if (R.id.wc_cw_upper_line_color_btn == id) {
			ColorPickerDialog.show(this, "ulc_picker", config.outlineColor);
		}
		else if (R.id.wc_cw_center_color_btn == id) {
			ColorPickerDialog.show(this, "clc_picker", config.clockColor);
		}
		else if (R.id.wc_cw_fill_color_btn == id) {
			ColorPickerDialog.show(this, "flc_picker", config.fillColor);
		}
		else if (R.id.wc_cw_inner_bg_color_btn == id) {
			ColorPickerDialog.show(this, "ibc_picker", config.innerBgColor);
		}
		else if (R.id.wc_cw_inner_text_color_btn == id) {
			ColorPickerDialog.show(this, "itc_picker", config.innerTextColor);
		}
	}
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Lets the user pick a colour for a widget setting: the current colour, then a palette of
 * opaque, translucent and transparent colours, each a swatch to tap. The pick goes to the host
 * activity, which tells the settings apart by pickerTag, the tag the dialog was shown with.
 */
public final class ColorPickerDialog extends DialogFragment {
    public interface OnColorPickedListener {
        void onColorPicked(ColorPickerDialog dialog, int color);
    }

    public static final int[] PALETTE = {
            0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009688, 0xFF4CAF50,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0x80000000,
            0x80FFFFFF, 0x00000000,
    };

    public String pickerTag;

    public static void show(FragmentActivity activity, String tag, int color) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("color", color);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerTag = getTag();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        int pad = DisplayUtil.dpToPxRounded(16);
        grid.setPadding(pad, pad, pad, pad);
        grid.addView(createSwatch(context, requireArguments().getInt("color")));
        for (int color : PALETTE) {
            grid.addView(createSwatch(context, color));
        }
        return new AlertDialog.Builder(context)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private View createSwatch(Context context, final int color) {
        View swatch = new View(context);
        int size = DisplayUtil.dpToPxRounded(40);
        int margin = DisplayUtil.dpToPxRounded(4);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, margin);
        swatch.setLayoutParams(params);
        // The grey outline keeps white and transparent swatches visible.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(DisplayUtil.dpToPxRounded(1), Color.GRAY);
        swatch.setBackground(shape);
        swatch.setOnClickListener(v -> pick(color));
        return swatch;
    }

    private void pick(int color) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnColorPickedListener) {
            ((OnColorPickedListener) activity).onColorPicked(this, color);
        }
        dismissAllowingStateLoss();
    }
}

package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

public final class TextArrayDialogFragment extends BaseDialog {
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.sort_by);
        int selected = AppPreferences.INSTANCE.getSortMode();
        AlertController.AlertParams params = builder.P;
        params.mItems = params.mContext.getResources().getTextArray(R.array.sort_apps);
        // Item clicks are handled by ItemClickListener.
        params.mOnClickListener = new ItemClickListener();
        params.mCheckedItem = selected;
        params.mIsSingleChoice = true;
        return builder.create();
    }
}

/*
 * onCreate skips the superclass call and only passes the wrapped activity and the saved bundle to
 * setupDialog.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * Dialog themed from its activity's alert-dialog theme.
 */
public abstract class BaseResumeActivity extends ConstantsBase {

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onCreate(Bundle bundle) {
        setupDialog(FragmentHelper.wrap(getActivity()), bundle);
    }

}

/*
 * onCreate only passes a fixed resource id and the saved bundle to restoreArgs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

public class ThemedActivity extends ProgressDialogFragment {
    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onCreate(Bundle bundle) {
        restoreArgs(2131952270, bundle);
    }
}

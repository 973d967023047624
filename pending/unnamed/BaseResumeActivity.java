package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;

/**
 * Screen that hosts a single fragment built from getEntryClass().
 */
public abstract class BaseResumeActivity extends ConstantsBase {

    @SuppressLint("MissingSuperCall")
    @Override
    public final void onCreate2(Bundle bundle) {
        // The saved bundle is passed on together with the new fragment.
        replaceFragment(FragmentHelper.createFragment(getEntryClass()), bundle);
    }

}

/*
 * Configures the app list as list type 1 on SD storage, marked special, with a tip as its header.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

public class DefaultFragment extends AppListFragment {
    public DefaultFragment() {
        this.listType = 1;
        this.hasData = true;
        this.useSdStorage = true;
    }

    @Override
    public final void initAppList() {
        this.headerText.setText(R.string.tip_default);
    }

    @Override
    public final boolean isSpecialList() {
        return true;
    }
}

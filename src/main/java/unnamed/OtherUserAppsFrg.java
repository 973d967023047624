package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

/**
 * The move window's page of the apps installed for other users (list type 2): they have no data
 * for this user, so the list offers the batch actions instead of moving. The page has no tip.
 */
public final class OtherUserAppsFrg extends AppListFragment {
    public OtherUserAppsFrg() {
        this.listType = 2;
        this.hasData = false;
        this.useSdStorage = false;
    }

    @Override
    public final void initAppList() {
        this.headerText.setVisibility(View.GONE);
    }
}

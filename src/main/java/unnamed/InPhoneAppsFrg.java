package unnamed;

import android.view.View;

import com.lorsaza.gphone.app2sd.fragment.AppListFragment;

/**
 * The move window's page of the apps in the phone's internal storage (list type 0): their data is
 * on this device and not on the SD card, so moving goes toward the SD card. The page has no tip.
 */
public final class InPhoneAppsFrg extends AppListFragment {
    public InPhoneAppsFrg() {
        this.listType = 0;
        this.hasData = true;
        this.useSdStorage = false;
    }

    @Override
    public final void initAppList() {
        this.headerText.setVisibility(View.GONE);
    }
}

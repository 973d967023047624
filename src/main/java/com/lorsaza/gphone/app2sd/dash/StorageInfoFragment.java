/*
 * Shows a storage card. It inflates the card layout and embeds an AppStorageFragment under the
 * child fragment manager, with date and external display turned off. It also offers a manage
 * button that opens the system internal storage settings. The button is shown only when some
 * activity on the device resolves that settings intent; otherwise it is hidden.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorsaza.gphone.app2sd.R;

import unnamed.AppStorageFragment;
import unnamed.BaseDetailFragment;
import kotlin.reflect.KProperty;
import unnamed.HistoryUtil;
import unnamed.OnClickAction;
import unnamed.ReflectiveAccessor;
import unnamed.ViewProperty;
import unnamed.ViewPropertyFactory;

public final class StorageInfoFragment extends BaseDetailFragment {
    public static final KProperty<Object>[] $$delegatedProperties;
    public static final StorageInfoFragment.Companion Companion;
    public static final String TAG;
    public static final String FRAGMENT_TAG;
    /**
     * Holds the AppStorageFragment returned in onViewCreated; it is null until then.
     */
    public AppStorageFragment storageHelper;
    public final ViewProperty manageButtonProperty = ViewPropertyFactory.bind(R.id.m_btnManage);

    static {
        ReflectiveAccessor manageButtonRef = new ReflectiveAccessor(StorageInfoFragment.class, "m_btnManage", "getM_btnManage()Landroid/widget/Button;");
        $$delegatedProperties = new KProperty[]{manageButtonRef};
        Companion = new StorageInfoFragment.Companion();
        TAG = StorageInfoFragment.class.getName();
        // For example "com.lorsaza.gphone.app2sd.dash.StorageInfoFragment.StorageInfoFrg".
        FRAGMENT_TAG = TAG.concat(".StorageInfoFrg");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.allapp_card_full_frg, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle b) {
        boolean resolvable;
        // The child fragment manager makes the embedded storage fragment belong to this fragment,
        // and FRAGMENT_TAG is the tag it is shown under.
        AppStorageFragment storageFragment = AppStorageFragment.show(this.getChildFragmentManager(), this.requireActivity(), FRAGMENT_TAG, false, false);
        storageFragment.showDate = false;
        storageFragment.showExternal = false;
        this.storageHelper = storageFragment;
        KProperty<Object> property = $$delegatedProperties[0];
        Button manageButton = (Button) this.manageButtonProperty.getValue(this, property);
        Context context = this.requireContext();
        Intent intent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
        // resolveActivity returns null when no installed activity handles the intent, as on a
        // device without this settings screen. In that case the button is hidden instead of
        // offering a launch that cannot resolve.
        if (HistoryUtil.getPackageManager(context).resolveActivity(intent, 0) != null) {
            resolvable = true;
        } else {
            resolvable = false;
        }

        if (resolvable) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the settings screen starts in its own
            // task.
            intent.addFlags(268435456);
        } else {
            intent = null;
        }

        if (intent != null) {
            // 0 is VISIBLE and 8 is GONE. The click handler receives this fragment together with
            // the resolved intent.
            manageButton.setVisibility(0);
            OnClickAction clickAction = new OnClickAction(this, 1, intent);
            manageButton.setOnClickListener(clickAction);
        } else {
            manageButton.setVisibility(8);
        }

    }

    public static final class Companion {
    }
}

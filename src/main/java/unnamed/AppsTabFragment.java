/*
 * Variant of ManageAllAppsFrg that selects list mode 5 before the superclass builds its view. It
 * then sets a fixed tip string resource and shows the memory info.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsaza.gphone.app2sd.fragment.ManageAllAppsFrg;

public class AppsTabFragment extends ManageAllAppsFrg
{
	public AppsTabFragment() {
		listMode = 5;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		tipView.setText(2131886771);
		setMemInfoVisible(true);
		return view;
	}
}

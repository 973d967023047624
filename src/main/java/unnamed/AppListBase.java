/*
 * Abstract adapter base that passes its column count, list id, click callback and app adapter
 * unchanged to InterleavedAdapter.
 */
package unnamed;

import android.content.Context;

import com.lorsaza.gphone.app2sd.fragment.AppGridFrg;

public abstract class AppListBase extends InterleavedAdapter {

	public AppListBase(Context context, int columns, int listId, ClickableItemBase clickCb, AppGridFrg.AppsAdapter appAdapter) {
		super(context, columns, listId, clickCb, appAdapter);
	}

}

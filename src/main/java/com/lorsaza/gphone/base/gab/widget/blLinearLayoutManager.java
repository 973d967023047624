package com.lorsaza.gphone.base.gab.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A linear layout manager made from its orientation alone (RecyclerView.VERTICAL or HORIZONTAL),
 * not reversed.
 */
public class blLinearLayoutManager extends LinearLayoutManager {

	public blLinearLayoutManager(int orientation) {
		super(null, orientation, false);
	}
}

/*
 * Handles a pick in the sort dialog: saves the chosen sort value, sets the owner's sort index and
 * makes the owner reload.
 */
package com.lorsaza.gphone.app2sd.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.PreferenceUtils;

public final class SortOrderClickListener implements DialogInterface.OnClickListener {
    public final AppGridFrg owner;

    public SortOrderClickListener(final AppGridFrg owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        final Context context = owner.getActivity();
        // which indexes both sort_action_value and columnCount, so the array order must match the
        // dialog choices.
        String[] sortActions = context.getResources().getStringArray(R.array.sort_action_value);
        SharedPreferences.Editor editor = PrefWnd.PrefsFragment.getPrefs(context).edit();
        editor.putString("sort", sortActions[which]);
        PreferenceUtils.apply(editor);
        // The chosen row becomes the owner's sort index right away.
        owner.columnCount = which;
        // Dropping the adapter makes the next refresh build a new one.
        owner.adapter = null;
        owner.reloadAll();
        dlg.dismiss();
    }
}

/*
 * Refreshes the group spinner each time the view model publishes its list of AppGroup items. It
 * replaces the adapter's names with the new ones, selects the widget's saved group on the first
 * list, and moves an out-of-range selection back to the first entry. WidgetGroupConfWnd wraps it
 * in an ObserverAdapter on groupsLiveData, so the spinner adapter must already be attached when it
 * runs.
 */
package com.lorsaza.gphone.app2sd.widget.group;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import unnamed.IterableUtils2;
import unnamed.SafeLazy;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;

public final class GroupListUpdater extends AbstractLambda implements ValuePredicate {
    private final WidgetGroupConfWnd outer;

    public GroupListUpdater(WidgetGroupConfWnd outer) {
        super(1);
        this.outer = outer;
    }

    @Override
    public final Object test(Object it) {
        final WidgetGroupConfWnd thisObj = outer;
        final List groups = (List) it;

        // The first list selects the widget's saved group, which saveConf would otherwise replace.
        final boolean firstList = ((ArrayAdapter) thisObj.groupAdapter.getValue()).isEmpty();
        ((ArrayAdapter) thisObj.groupAdapter.getValue()).clear();
        final SafeLazy adapterLazy = thisObj.groupAdapter;
        final ArrayAdapter adapter = (ArrayAdapter) adapterLazy.getValue();
        // Names are copied in list order, so spinner position i stands for group i of the
        // published list; saveConf relies on this when it maps the selected position back to a
        // group.
        final ArrayList names = new ArrayList<>(IterableUtils2.sizeOf(groups));
        for (Object group : groups) {
            names.add(((AppGroup) group).name);
        }
        adapter.addAll(names);
        ((ArrayAdapter) adapterLazy.getValue()).notifyDataSetChanged();

        final ValueHolder spinnerHolder = thisObj.groupSpinner;
        // Math.max turns a negative index into position 0; for example, a saved group at index 2
        // of 3 selects position 2, and a result of -1 selects position 0.
        if (firstList) {
            ((Spinner) spinnerHolder.getValue()).setSelection(Math.max(0, ((AppGroupViewModel) thisObj.viewModel.getValue()).indexOfGroup(thisObj.getConf().groupId)));
        }
        int selected = ((Spinner) spinnerHolder.getValue()).getSelectedItemPosition();
        List currentGroups = ((AppGroupViewModel) thisObj.viewModel.getValue()).groupsLiveData.getValue();
        if(currentGroups == null) {
            currentGroups = CollectionsKt.emptyList();
        }

        Number count = null;
        int size = currentGroups.size();
        if(size > 0) {
            count = Integer.valueOf(size);
        }

        if(count != null) {
            size = count.intValue();
            // With 2 groups and a stale selection of 4, the selection resets to 0; with no groups,
            // count stays null and the check is skipped.
            if(selected < 0 || selected >= size) {
                ((Spinner) spinnerHolder.getValue()).setSelection(0);
            }
        }

        return Unit.INSTANCE;
    }
}

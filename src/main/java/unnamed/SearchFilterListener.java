/*
 * Implements StateCallback for AppSelectionFragment. Accept and cancel both run the adapter filter
 * with a null query, a message filters by its text, and isEnabled reports whether the search menu
 * has an action view.
 */
package unnamed;

/**
 * Routes search view events to the app list adapter's filter. Each event does nothing until both
 * searchMenu and the adapter exist.
 */
public final class SearchFilterListener implements StateCallback
{

    public final AppSelectionFragment fragment;

    public SearchFilterListener(AppSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAccept()
    {
        AppSelectionFragment fragment1 = fragment;
        // searchMenu and adapter are read from the fragment on every call, so a later setup is
        // picked up without rebuilding this listener.
        if (fragment1.searchMenu != null)
        {
            AppSelectionFragment.SearchableAdapter adapter = fragment1.adapter;
            if (adapter != null)
            {
                // Accept and cancel both pass null, so they have the same effect on the list.
                adapter.filter.filter(null);
            }
        }
    }

    @Override
    public final void onCancel()
    {
        AppSelectionFragment fragment1 = fragment;
        if (fragment1.searchMenu != null)
        {
            AppSelectionFragment.SearchableAdapter adapter = fragment1.adapter;
            if (adapter != null)
            {
                adapter.filter.filter(null);
            }
        }
    }

    @Override
    public final void onMessage(String s)
    {
        AppSelectionFragment fragment1 = fragment;
        if (fragment1.searchMenu != null)
        {
            AppSelectionFragment.SearchableAdapter adapter = fragment1.adapter;
            if (adapter != null)
            {
                adapter.filter.filter(s);
            }
        }
    }

    @Override
    public final boolean isEnabled()
    {
        SearchMenuHelper searchmenuitem = fragment.searchMenu;
        // A null searchMenu or a null actionView both give false.
        return (searchmenuitem != null ? searchmenuitem.actionView : null) != null;
    }
}

package unnamed;

import android.widget.Filter;

/**
 * A list filter that can tell whether a search currently narrows the list. InterleavedAdapter
 * maps positions one to one while it is active.
 */
public abstract class SearchFilter extends Filter {
    public abstract boolean isActive();
}

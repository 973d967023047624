/*
 * Predicate deciding whether a given Fragment is accepted.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public interface FragmentFilter {
    boolean accepts(final Fragment fragment);
}

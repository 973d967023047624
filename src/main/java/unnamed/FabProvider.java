/*
 * Implemented by anything that can hand out a FloatingActionButton through getFab.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public interface FabProvider {
    FloatingActionButton getFab();
}

/*
 * A Firebase Provider that returns one of two fixed values, chosen by its constructor argument;
 * Collections.emptySet() returns a shared immutable set, so callers cannot add to it.
 */
package unnamed;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class NullOrEmptyProvider implements Provider {
    public final int mKind;

    public NullOrEmptyProvider(int kind) {
        mKind = kind;
    }

    @Override
    public final Object get() {
        // kind 0 provides null, any other kind an empty set
        switch (mKind) {
            case 0:
                return null;
            default:
                return Collections.emptySet();
        }
    }
}

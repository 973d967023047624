/*
 * Pairs an ImageView with one LayoutChangeListener so that a later test call, given any Throwable
 * or null, removes that listener from that view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import kotlin.Unit;

public final class LayoutChangeDetacher extends AbstractLambda<Unit> implements ValuePredicate<Throwable, Unit> {
    @Override
    public final Unit test(Throwable error) {
        // Always detaches the listener whatever the argument, and returns Unit.INSTANCE every
        // time.
        view.removeOnLayoutChangeListener(listener);
        return Unit.INSTANCE;
    }

    public LayoutChangeDetacher(ImageView view, LayoutChangeListener listener) {
        super(1);
        this.view = view;
        this.listener = listener;
    }

    /**
     * The view is kept as a plain View, since only removeOnLayoutChangeListener is called on it.
     */
    public final View view;
    public final LayoutChangeListener listener;
}

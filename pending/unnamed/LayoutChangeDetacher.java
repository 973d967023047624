package unnamed;

import android.view.View;
import android.widget.ImageView;

public final class LayoutChangeDetacher extends AbstractLambda implements ValuePredicate {
    @Override
    public final Object test(Object error) {
        // Always detaches the listener whatever the argument, and returns the same ffp.黂 every
        // time.
        view.removeOnLayoutChangeListener(listener);
        return ffp.黂;
    }

    public LayoutChangeDetacher(ImageView view, LayoutChangeListener listener) {
        super(1);
        this.view = view;
        this.listener = listener;
    }

    public final View view;
    public final LayoutChangeListener listener;
}

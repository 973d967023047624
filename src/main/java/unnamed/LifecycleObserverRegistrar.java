/*
 * Function of one argument that casts it to LifecycleOwner, adds the stored ViewObserver to that
 * owner's lifecycle and returns Unit; any other argument type throws ClassCastException.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import kotlin.Unit;

public final class LifecycleObserverRegistrar extends AbstractLambda implements ValuePredicate
{
    public final ViewObserver<View> observer;

    @Override
    public final Object test(Object value)
    {
        LifecycleOwner owner = (LifecycleOwner) value;
        owner.getLifecycle().addObserver(observer);
        return Unit.INSTANCE;
    }

    public LifecycleObserverRegistrar(ViewObserver<View> observer1)
    {
        super(1);
        observer = observer1;
    }
}

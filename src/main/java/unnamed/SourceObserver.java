package unnamed;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Hands each value of a source on to the live data that follows it.
 */
public final class SourceObserver implements Observer<Object> {
    public final MediatorLiveData<Object> target;

    public SourceObserver(MediatorLiveData<Object> target) {
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        target.setValue(value);
    }
}

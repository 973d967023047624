package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.MutableLiveData;

public final class DistinctLiveData<T> extends MutableLiveData<T> {

    // Marks that no value has been stored yet; also serves as the lock.
    public static final Object NOT_SET = new Object();

    /**
     * Holds NOT_SET until the first value is stored, then the last value passed in.
     */
    public volatile Object value;

    public DistinctLiveData() {
        this.value = NOT_SET;
    }

    public DistinctLiveData(T value) {
        super(value);
        this.value = value;
    }

    // Dispatches the first value always, later ones only when they differ from the stored one.
    public final void setValueOrDispatch(Object newValue, boolean dispatchByPost) {
        Object localVersion;
        boolean isAdd;
        boolean isDifferent = true;

        // NOT_SET is static, so every instance shares this one lock.
        Object obj = NOT_SET;
        synchronized (obj) {
            localVersion = this.value;
            // isAdd is false only for the first value, which is always dispatched.
            isAdd = localVersion != obj;

            if (isAdd) {
                boolean isAnyZero = false;
                // null followed by null counts as equal; otherwise equals decides.
                if (localVersion == null && newValue != null) {
                    isAnyZero = true;
                } else if (localVersion != null && !localVersion.equals(newValue)) {
                    isAnyZero = true;
                }

                if (!isAnyZero) {
                    isDifferent = false;
                }
            }

            // The new value is stored even when it is equal and not dispatched.
            this.value = newValue;
        }

        // Dispatch happens outside the lock, so observers never run while it is held. A post goes
        // to super.setValue: LiveData's own post ends in setValue, which here drops the stored value.
        if (!isAdd) {
            if (dispatchByPost) {
                ArchTaskExecutor.getInstance().postToMainThread(() -> super.setValue((T) newValue));
            } else {
                super.setValue((T) newValue);
            }
        } else {
            if (isDifferent) {
                if (dispatchByPost) {
                    ArchTaskExecutor.getInstance().postToMainThread(() -> super.setValue((T) newValue));
                } else {
                    super.setValue((T) newValue);
                }
            }
        }
    }

    /**
     * Both entry points go through the same check, differing only in which super method
     * dispatches.
     */
    @Override
    public final void postValue(T value) {
        setValueOrDispatch(value, true);
    }

    @Override
    public final void setValue(T value) {
        setValueOrDispatch(value, false);
    }
}

package unnamed;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The block CommonUtils.resetToFalse runs on the main dispatcher: it sets the value and completes
 * at once.
 */
public final class LiveDataUpdateTask implements Function2<Object, Continuation<? super Unit>, Object> {
    public final MutableLiveData data;
    public final Object value;

    public LiveDataUpdateTask(MutableLiveData data, Object value, Continuation<?> completion) {
        this.data = data;
        this.value = value;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        data.setValue(value);
        return Unit.INSTANCE;
    }
}

package unnamed;

import androidx.lifecycle.SavedStateHandle;

import kotlin.properties.PropertyDelegateProvider;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * A property kept in a SavedStateHandle under key (the property's name when key is null), so it
 * outlives the process; defaultValue until it is set.
 */
public final class SavedStateProperty<T> implements ReadWriteProperty<Object, T>, PropertyDelegateProvider<Object, ReadWriteProperty<Object, T>> {
    public final String key;
    public final SavedStateHandle handle;
    public final T defaultValue;

    public SavedStateProperty(String key, SavedStateHandle handle, T defaultValue) {
        this.key = key;
        this.handle = handle;
        this.defaultValue = defaultValue;
    }

    private String keyOf(KProperty<?> property) {
        return null != key ? key : property.getName();
    }

    @Override
    public final ReadWriteProperty<Object, T> provideDelegate(Object thisRef, KProperty<?> property) {
        return this;
    }

    @Override
    public final T getValue(Object thisRef, KProperty<?> property) {
        final T value = handle.get(keyOf(property));
        return null != value ? value : defaultValue;
    }

    @Override
    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        handle.set(keyOf(property), value);
    }
}

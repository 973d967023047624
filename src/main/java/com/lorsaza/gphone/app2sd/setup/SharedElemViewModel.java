/*
 * Keeps one Boolean flag in a SavedStateHandle under AppSetupWnd.SHARED_ELEM_TRANS_KEY, starting
 * at false when nothing is stored. The delegate is bound to propertyRefs[0], which the static
 * block fills before any instance is built.
 */
package com.lorsaza.gphone.app2sd.setup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import unnamed.CommonUtils;
import kotlin.reflect.KProperty;
import unnamed.ReflectionHelper;
import unnamed.ReflectiveAccessor;
import kotlin.properties.ReadWriteProperty;

public class SharedElemViewModel extends ViewModel {
    public static final KProperty<Object>[] propertyRefs;
    public final ReadWriteProperty<Object, Boolean> sharedElemTransState;

    public SharedElemViewModel(SavedStateHandle stateHandle) {
        String key = AppSetupWnd.SHARED_ELEM_TRANS_KEY;
        // The handle supplied to the constructor backs the value, and Boolean.FALSE is the default
        // used while the key is unset.
        sharedElemTransState = CommonUtils.createSavedStateProperty(stateHandle, Boolean.FALSE, key).provideDelegate(this, propertyRefs[0]);
    }

    static {
        KProperty propertyRef = new ReflectiveAccessor(SharedElemViewModel.class, "m_bSharedElemTransEnabled",
                "getM_bSharedElemTransEnabled$AppMgrCoreLib_release()Z");
        ReflectionHelper.factory.getClass();
        propertyRefs = new KProperty[]{propertyRef};
    }
}

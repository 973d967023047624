package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.PropertyReference1Impl;

public final class ReflectiveAccessor extends PropertyReference1Impl {
	/**
	 * Unbound form: uses CallableReference.NO_RECEIVER as the receiver and 0 as the last argument.
	 */
	public ReflectiveAccessor(Class cls, String str, String str2) {
		super(CallableReference.NO_RECEIVER, cls, str, str2, 0);
	}

	public ReflectiveAccessor(Object obj, Class cls, String str, String str2, int i) {
		super(obj, cls, str, str2, i);
	}
}

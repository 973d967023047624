package unnamed;

public final class ReflectiveAccessor extends ReflectiveBase {
	/**
	 * Unbound form: uses NoReceiver.INSTANCE as the receiver and 0 as the last argument.
	 */
	public ReflectiveAccessor(Class cls, String str, String str2) {
		super(CallableReferenceBase.NoReceiver.INSTANCE, cls, str, str2, 0);
	}

	public ReflectiveAccessor(Object obj, Class cls, String str, String str2, int i) {
		super(obj, cls, str, str2, i);
	}
}

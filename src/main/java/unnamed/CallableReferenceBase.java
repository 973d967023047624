/*
 * Base for a serializable callable reference that records its receiver, owning class, name,
 * signature and whether the owner is top-level; subclasses supply compute. getOwner builds a
 * Kotlin declaration container from the owning class. The no-argument constructor uses the shared
 * NoReceiver marker with no owner, so getOwner then returns null.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.PackageReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KDeclarationContainer;

abstract public class CallableReferenceBase implements KCallable, Serializable {
	abstract public KCallable compute();

	public final KDeclarationContainer getOwner() {
		if (null == ownerClass) {
			return null;
		}
		// Top-level owners get a new PackageReference on each call; all others are resolved through
		// ReflectionHelper.
		if (isTopLevel) {
			ReflectionHelper.factory.getClass();
			return new PackageReference(ownerClass, "");
		}
		return ReflectionHelper.getOrCreateKotlinClass(ownerClass);
	}

	public CallableReferenceBase(Object receiver, Class ownerClass, String name, String signature, boolean isTopLevel) {
		this.receiver = receiver;
		this.ownerClass = ownerClass;
		this.name = name;
		this.signature = signature;
		this.isTopLevel = isTopLevel;
	}

	public CallableReferenceBase() {
		this(NoReceiver.INSTANCE, null, null, null, false);
	}

	@Override
	public final String getName() {
		return name;
	}

	public final Object receiver;
	/**
	 * reflected is transient, so it is not written when the object is serialized and starts out
	 * null after deserialization.
	 */
	public transient KCallable reflected;
	public final Class ownerClass;
	public final String name;
	public final String signature;
	public final boolean isTopLevel;

	public final static class NoReceiver implements Serializable {
		public final static NoReceiver INSTANCE = new NoReceiver();
	}
}

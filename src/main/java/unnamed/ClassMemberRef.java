/*
 * Property reference with no bound receiver, naming a member of the given class; its getter is
 * taken from the reflected KProperty.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KProperty;

public final class ClassMemberRef extends AbstractContinuationDelegate {

	public ClassMemberRef(Class<?> kt_fileBase, String memberGroupName, String memberName) {
		super(CallableReference.NO_RECEIVER, kt_fileBase, memberGroupName, memberName, 0);
    }

	@Override
	public KProperty.Getter getGetter() {
		return ((KProperty) getReflected()).getGetter();
	}
}

package unnamed;

public final class ClassMemberRef extends AbstractContinuationDelegate {

	/**
	 * Always passes NoReceiver and 0 to the superclass.
	 */
	public ClassMemberRef(Class<?> kt_fileBase, String memberGroupName, String memberName) {
		super(ReferenceReceivers.NoReceiver.INSTANCE, kt_fileBase, memberGroupName, memberName, 0);
    }
}

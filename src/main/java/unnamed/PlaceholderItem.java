/*
 * Confirm dialog fragment whose delegate uses an empty key suffix.
 */
package unnamed;

public final class PlaceholderItem extends ConfirmDialogFragment {
	public static final int DEFAULT_TYPE = 0;

	/**
	 * A delegate whose key suffix is empty.
	 */
	public static final class PlaceholderItemBuilder extends ConfirmDialogBase {
		@Override
		public final String getKeySuffix() {
			return "";
		}
	}

	@Override
	public final RewardedVideoManager createDelegate() {
		// Each call returns a new builder instance.
		return new PlaceholderItemBuilder();
	}
}

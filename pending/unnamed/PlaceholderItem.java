package unnamed;

public final class PlaceholderItem extends ConfirmDialogFragment {
	public static final int DEFAULT_TYPE = 0;

	/**
	 * A builder whose text is always empty.
	 */
	public static final class PlaceholderItemBuilder extends ConfirmDialogBase {
		@Override
		public final String getText() {
			return "";
		}
	}

	@Override
	public final RewardedVideoManager createBuilder() {
		return new PlaceholderItemBuilder();
	}
}

package unnamed;

/**
 * Base of the main app list window: an app window with the drawer whose drawer is locked while an
 * action mode runs. LargeCacheWnd registers with the tracker only when opened from one of these.
 */
public abstract class blBaseActivity extends AppBaseActivity {

	/** Pass false while an action mode runs and true once it ends. */
	public void setActionModeActive(boolean active) {
		setActionModeEnabled(active);
	}
}

package unnamed;

import android.os.Bundle;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.util.ArrayList;

/**
 * Window that lists the registered permissions (PermissionsListFragment) and lets the user
 * request them. Subclasses register their permissions with PermissionRegistry.
 */
public abstract class PermissionsBaseWnd extends blBaseGgFrgWnd {

	/** One permission: shown while minSdk <= SDK level <= maxSdk. */
	public static final class PermissionEntry {
		/** The permission name. */
		public final String packageName;
		public final String label;
		public final int minSdk;
		public final int maxSdk;
		public final boolean isSensitive;
		public final int flags;

		public PermissionEntry(String packageName, String label, int minSdk, int maxSdk, boolean isSensitive, int flags) {
			this.packageName = packageName;
			this.label = label;
			this.minSdk = minSdk;
			this.maxSdk = maxSdk;
			this.isSensitive = isSensitive;
			this.flags = flags;
		}
	}

	public static final ArrayList<PermissionEntry> entries = new ArrayList<>();

	public static final class PermissionRegistry {
		/** Adds a permission; a maxSdk of 0 means no upper bound. */
		public static void register(String permission, String label, int minSdk, int maxSdk, boolean sensitive, int flags) {
			synchronized (entries) {
				entries.add(new PermissionEntry(permission, label, minSdk, maxSdk == 0 ? Integer.MAX_VALUE : maxSdk, sensitive, flags));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wnd_permissions);
		SetSupportActionBar(R.id.toolbar, true, 0);
		if (getSupportFragmentManager().findFragmentById(R.id.contents) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contents, new PermissionsListFragment())
					.commit();
		}
	}
}

/*
 * A LiveData observer that ignores the changed value and, for every kind, calls schedule on the
 * owner's reloader.
 */
package unnamed;

import androidx.lifecycle.Observer;

public final class SwitchObserver implements Observer {
	public final int kind;
	public final AppGroupsViewModel owner;

	public SwitchObserver(AppGroupsViewModel owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		switch(kind) {
		case 0: {
			owner.reloader.schedule();
			break;
		}

		case 1: {
			owner.reloader.schedule();
			break;
		}

		default: {
			owner.reloader.schedule();
			break;
		}
		}
	}
}

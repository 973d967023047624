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
			owner.getReloader().schedule();
			break;
		}

		case 1: {
			owner.getReloader().schedule();
			break;
		}

		default: {
			owner.getReloader().schedule();
			break;
		}
		}
	}
}

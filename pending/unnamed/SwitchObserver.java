package unnamed;

import androidx.lifecycle.Observer;

public final class SwitchObserver implements Observer {
	public final int kind;
	public final RefreshHost owner;

	public SwitchObserver(RefreshHost owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object obj) {
		switch(kind) {
		case 0: {
			owner.updater.update();
			break;
		}

		case 1: {
			owner.updater.update();
			break;
		}

		default: {
			owner.updater.update();
			break;
		}
		}
	}
}

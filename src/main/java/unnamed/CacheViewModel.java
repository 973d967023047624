/*
 * Gives each subclass view model the application instance, cast to CoreApp and captured once at
 * construction.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import java.util.Random;

abstract public class CacheViewModel extends ViewModel {
	final public CoreApp store;
	public CacheViewModel() {
		Random random = CoreApp.RANDOM;
		store = (CoreApp) BaseApplication.getInstance();
	}
}

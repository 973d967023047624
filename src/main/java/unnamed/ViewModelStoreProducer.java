package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Produces the view model store.
 */
public final class ViewModelStoreProducer extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public ViewModelStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Reads the store from fragment.requireActivity() each time it is called.
     */
    @Override
    public final Object getResult() {
        return this.fragment.requireActivity().getViewModelStore();
    }
}

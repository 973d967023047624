package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Produces the default view model factory.
 */
public final class ViewModelFactoryProducer extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public ViewModelFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Reads the factory from fragment.requireActivity() at call time, not at construction.
     */
    @Override
    public final Object getResult() {
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}

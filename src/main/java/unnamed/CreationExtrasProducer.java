package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Produces the default view model creation extras.
 */
public final class CreationExtrasProducer extends AbstractLambda implements ResultSupplier {
    public final Fragment fragment;

    public CreationExtrasProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Reads the extras from fragment.requireActivity() at call time, not at construction.
     */
    @Override
    public final Object getResult() {
        return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}

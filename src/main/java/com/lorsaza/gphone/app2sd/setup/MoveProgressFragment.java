/*
 * Keeps the move-progress setup step waiting until a State value of DONE arrives, then reports the
 * step to the navigator. StateObserverAction holds that reaction, and FunctionObserverWrapper
 * adapts it to an androidx Observer so a State stream can drive it. The other nested suppliers
 * fill the usual roles of a lazy ViewModel lookup: FragmentSupplier and ViewModelOwnerProvider
 * give the owner, and the rest read that owner's store, default factory and creation extras. Those
 * three read the owner from a shared ValueHolder, so that holder must produce a
 * ViewModelStoreOwner before any of them is called.
 */
package com.lorsaza.gphone.app2sd.setup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import unnamed.AbstractLambda;
import unnamed.CommonUtils2;
import unnamed.DialogStateProvider;
import unnamed.ResultSupplier;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;

public class MoveProgressFragment extends StepFragmentBase {

    /**
     * Returns the fragment passed to the constructor, unchanged, on every call.
     */
    public static final class FragmentSupplier extends AbstractLambda implements ResultSupplier {
        public final Fragment fragment;

        public FragmentSupplier(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Object getResult() {
            return this.fragment;
        }
    }

    /**
     * Holds a back-reference to its fragment so that the navigator is read at each event, not
     * captured once.
     */
    public static final class StateObserverAction extends AbstractLambda implements ValuePredicate {
        public final MoveProgressFragment owner;

        public StateObserverAction(MoveProgressFragment owner) {
            super(1);
            this.owner = owner;
        }

        /**
         * Only State.DONE has an effect, and it passes MoveProgressFragment.class to onStepShown;
         * every other state is ignored, and nothing happens while getNavigator returns null.
         */
        public final void invoke(State event) {
            if (event == State.DONE) {
                StepFragmentBase.StepListener navigator = this.owner.getNavigator();
                if (navigator != null) {
                    navigator.onStepShown(MoveProgressFragment.class);
                }
            }

        }

        /**
         * Untyped entry used through ValuePredicate: the cast means any value that is not a State
         * throws ClassCastException, and Unit.INSTANCE stands for "no result".
         */
        @Override
        public final Object invoke(Object state) {
            this.invoke((State) state);
            return Unit.INSTANCE;
        }
    }

    /**
     * Chooses the ViewModel factory: the owner's own default factory wins, and the fragment's
     * default factory is the fallback.
     */
    public static final class DefaultViewModelFactoryProvider extends AbstractLambda implements ResultSupplier {
        public final Fragment fragment;
        public final ValueHolder storeOwnerHolder;

        public DefaultViewModelFactoryProvider(Fragment fragment, ValueHolder storeOwnerHolder) {
            super(0);
            this.fragment = fragment;
            this.storeOwnerHolder = storeOwnerHolder;
        }

        @Override
        public final Object getResult() {
            // The holder's value must be a ViewModelStoreOwner, or this cast throws
            // ClassCastException.
            ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwnerHolder.getValue();
            HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory
                    ? (HasDefaultViewModelProviderFactory) owner : null;
            if (factoryOwner != null) {
                ViewModelProvider.Factory factory = factoryOwner.getDefaultViewModelProviderFactory();
                if (factory != null) {
                    return factory;
                }
            }

            // Reached when the owner does not implement HasDefaultViewModelProviderFactory or
            // returns a null factory.
            return this.fragment.getDefaultViewModelProviderFactory();
        }
    }

    public static final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
        public final ValueHolder storeOwnerHolder;

        public ViewModelStoreProvider(ValueHolder storeOwnerHolder) {
            super(0);
            this.storeOwnerHolder = storeOwnerHolder;
        }

        @Override
        public final Object getResult() {
            // A null holder value throws NullPointerException here, and a value of another type
            // throws ClassCastException.
            return ((ViewModelStoreOwner) this.storeOwnerHolder.getValue()).getViewModelStore();
        }
    }

    /**
     * Adapts a StateObserverAction to Observer: onChanged forwards each emitted value to it. It
     * also exposes that function through provideState, so that two wrappers can be compared.
     */
    public static final class FunctionObserverWrapper implements Observer, DialogStateProvider {
        public final ValuePredicate function;

        public FunctionObserverWrapper(StateObserverAction function) {
            super();
            this.function = function;
        }

        @Override
        public final boolean equals(Object other) {
            // Equal only to an object that is both an Observer and a DialogStateProvider whose
            // provided function matches this one under CommonUtils2.objectsEqual; anything else
            // compares unequal.
            return other instanceof Observer && other instanceof DialogStateProvider ? CommonUtils2.objectsEqual(this.function, ((DialogStateProvider) other).provideState()) : false;
        }

        @Override
        public final int hashCode() {
            // Hashes the wrapped function alone, so wrappers that are equal by the rule above also
            // hash alike.
            return this.function.hashCode();
        }

        @Override
        public final void onChanged(Object value) {
            this.function.invoke(value);
        }

        @Override
        public final ValuePredicate provideState() {
            return this.function;
        }
    }

    public static final class ViewModelOwnerProvider extends AbstractLambda implements ResultSupplier {
        public final ResultSupplier supplier;

        public ViewModelOwnerProvider(FragmentSupplier supplier) {
            super(0);
            this.supplier = supplier;
        }

        @Override
        public final Object getResult() {
            // The supplied object is a Fragment, and androidx Fragment implements
            // ViewModelStoreOwner, so this cast holds.
            return (ViewModelStoreOwner) this.supplier.getResult();
        }
    }

    public static final class CreationExtrasProvider extends AbstractLambda implements ResultSupplier {
        public final ValueHolder storeOwnerHolder;

        public CreationExtrasProvider(ValueHolder storeOwnerHolder) {
            super(0);
            this.storeOwnerHolder = storeOwnerHolder;
        }

        @Override
        public final Object getResult() {
            ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwnerHolder.getValue();
            HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory
                    ? (HasDefaultViewModelProviderFactory) owner : null;
            // An owner without default-factory support gets CreationExtras.Empty.INSTANCE instead
            // of extras of its own.
            return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
    }
}

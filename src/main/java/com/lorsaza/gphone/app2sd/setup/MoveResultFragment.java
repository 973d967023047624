/*
 * Fills the result screen of the app-setup flow, choosing its content by the State value it
 * receives. StateObserverAction switches on the state's ordinal: the first three ordinals each set
 * the title view, the message view and the navigator's primary and secondary text, and the fourth
 * only reports the step through onStepShown. The two TextViews are reached through ViewProperty
 * delegates keyed by the entries of properties, so the array order and the delegate fields must
 * stay matched. FunctionObserverWrapper lets a State stream call that action. The remaining
 * suppliers give the owner, ViewModel store, default factory and creation extras for a lazy
 * ViewModel lookup, the last three reading the owner from a shared ValueHolder.
 */
package com.lorsaza.gphone.app2sd.setup;

import android.transition.Transition;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.lorsaza.gphone.app2sd.R;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import unnamed.AbstractLambda;
import unnamed.AppBaseActivity;
import unnamed.CommonUtils2;
import unnamed.CoroutineUtils2;
import unnamed.DialogStateProvider;
import unnamed.FormatUtils;
import unnamed.ReflectiveAccessor;
import unnamed.ResultSupplier;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewProperty;

public class MoveResultFragment extends StepFragmentBase {
   /**
    * Index 0 describes titleView and index 1 describes messageView, and each is passed to the
    * matching delegate's getValue, so reordering this array would mismatch the views.
    */
   public static final KProperty<Object>[] properties = new KProperty[]{
         new ReflectiveAccessor(MoveResultFragment.class, "titleView", "getTitleView()Landroid/widget/TextView;"),
         new ReflectiveAccessor(MoveResultFragment.class, "messageView", "getMessageView()Landroid/widget/TextView;")};
   /**
    * Each delegate is bound to a view id in the result layout and is read through
    * getValue(fragment, properties[i]), never directly.
    */
   public final ViewProperty titleView$delegate = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmResult_tvTitle);
   public final ViewProperty messageView$delegate = CoroutineUtils2.createBufferedChannel(R.id.wndAppSetup_frmResult_tvMessage);

   public static final class TransitionEndAction extends AbstractLambda implements ValuePredicate {
      /**
       * The action keeps no state, so this single shared instance serves every caller.
       */
      public static final MoveResultFragment.TransitionEndAction instance = new MoveResultFragment.TransitionEndAction(1);

      public TransitionEndAction(int arity) {
         super(arity);
      }

      public final void invoke(Transition it) {
         // No action is taken for the transition.
      }

      /**
       * Casts to Transition, so a value of another type throws ClassCastException, and returns
       * Unit.INSTANCE because the action has no result.
       */
      @Override
      public final Object invoke(Object transition) {
         this.invoke((Transition) transition);
         return Unit.INSTANCE;
      }
   }

   public static final class DefaultViewModelFactoryProvider extends AbstractLambda implements ResultSupplier {
      public final Fragment fragment;
      public final ValueHolder storeOwnerHolder;

      public DefaultViewModelFactoryProvider(Fragment fragment, ValueHolder storeOwnerHolder) {
         super(0);
         this.fragment = fragment;
         this.storeOwnerHolder = storeOwnerHolder;
      }

      /**
       * Prefers the default factory of the owner in the holder, and falls back to the fragment's
       * own default factory when the owner lacks one or returns null.
       */
      @Override
      public final Object getResult() {
         ViewModelStoreOwner owner = (ViewModelStoreOwner) this.storeOwnerHolder.getValue();
         HasDefaultViewModelProviderFactory factoryOwner = owner instanceof HasDefaultViewModelProviderFactory
                 ? (HasDefaultViewModelProviderFactory) owner : null;
         if (factoryOwner != null) {
            ViewModelProvider.Factory factory = factoryOwner.getDefaultViewModelProviderFactory();
            if (factory != null) {
               return factory;
            }
         }

         return this.fragment.getDefaultViewModelProviderFactory();
      }
   }

   /**
    * Carries the fragment so that views, strings and the navigator are all looked up when a state
    * arrives.
    */
   public static final class StateObserverAction extends AbstractLambda implements ValuePredicate {
      public final MoveResultFragment owner;

      public StateObserverAction(MoveResultFragment owner) {
         super(1);
         this.owner = owner;
      }

      /**
       * Fragment.getString needs the fragment attached to a context, so events should arrive only
       * while it is attached.
       */
      public final void invoke(State event) {
         // A null state leaves the screen untouched.
         if (event != null) {
            StepFragmentBase.StepListener navigator;
            String text;
            // Dispatches on the ordinal, so reordering the State constants changes which branch
            // runs; an ordinal above 3 does nothing.
            switch(event.ordinal()) {
            // Ordinal 0 takes both texts from string resources, then sets the navigator's primary
            // text before its secondary text.
            case 0:
               ((TextView) this.owner.titleView$delegate.getValue(this.owner, MoveResultFragment.properties[0])).setText(this.owner.getString(2131886644));
               ((TextView) this.owner.messageView$delegate.getValue(this.owner, MoveResultFragment.properties[1])).setText(this.owner.getString(2131886643));
               text = this.owner.getString(2131886185);
               navigator = this.owner.getNavigator();
               // Each navigator call is guarded on its own, since getNavigator may return null at
               // each lookup.
               if (navigator != null) {
                  navigator.setPrimaryText(text);
               }

               text = this.owner.getString(2131886210);
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.setSecondaryText(text);
                  // Both this return and the break below end the method, because no code follows
                  // the switch.
                  return;
               }
               break;
            // Ordinal 1 builds its message with AppBaseActivity.buildHtmlMessage from the
            // fragment's context, and it uses the same primary text resource as ordinal 2.
            case 1:
               ((TextView) this.owner.titleView$delegate.getValue(this.owner, MoveResultFragment.properties[0])).setText(this.owner.getString(2131886222));
               ((TextView) this.owner.messageView$delegate.getValue(this.owner, MoveResultFragment.properties[1])).setText(AppBaseActivity.buildHtmlMessage(this.owner.getContext()));
               text = this.owner.getString(2131886187);
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.setPrimaryText(text);
               }

               text = this.owner.getString(2131886208);
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.setSecondaryText(text);
                  return;
               }
               break;
            // Ordinal 2 builds a three-item message whose first item embeds a formatted size.
            case 2:
               ((TextView) this.owner.titleView$delegate.getValue(this.owner, MoveResultFragment.properties[0])).setText(this.owner.getString(2131886291));
               StringBuilder builder = new StringBuilder();
               // The size comes from PrefWnd.getLargeCacheBytes and is formatted by
               // FormatUtils.formatFileSize; the result fills the format argument of the first
               // item's string.
               String size = FormatUtils.formatFileSize(PrefWnd.getLargeCacheBytes(this.owner.getContext()), 0, true, false);
               builder.append("• ");
               text = this.owner.getString(2131886682, size);
               builder.append(text).append('\n').append("• ");
               text = this.owner.getString(2131886710);
               builder.append(text).append('\n').append("• ");
               text = this.owner.getString(2131886686);
               // Items are joined with '\n' and each starts with "• ", so strings A, B and C yield
               // "• A\n• B\n• C", with no trailing newline.
               text = builder.append(text).toString();
               ((TextView) this.owner.messageView$delegate.getValue(this.owner, MoveResultFragment.properties[1])).setText(text);
               text = this.owner.getString(2131886187);
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.setPrimaryText(text);
               }

               text = this.owner.getString(2131886288);
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.setSecondaryText(text);
                  return;
               }
               break;
            // Ordinal 3 changes no views and only reports MoveResultFragment.class to the
            // navigator.
            case 3:
               navigator = this.owner.getNavigator();
               if (navigator != null) {
                  navigator.onStepShown(MoveResultFragment.class);
                  return;
               }
            }

         }
      }

      @Override
      public final Object invoke(Object state) {
         // A value that is not a State throws ClassCastException here; Unit.INSTANCE is returned
         // because the typed invoke has no result.
         this.invoke((State) state);
         return Unit.INSTANCE;
      }
   }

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
    * Forwards each observed value to the wrapped action. Two wrappers are equal when their
    * functions match under CommonUtils2.objectsEqual, and hashCode uses only the function, so the
    * two methods agree.
    */
   public static final class FunctionObserverWrapper implements Observer, DialogStateProvider {
      public final ValuePredicate function;

      public FunctionObserverWrapper(StateObserverAction function) {
         super();
         this.function = function;
      }

      @Override
      public final boolean equals(Object other) {
         return other instanceof Observer && other instanceof DialogStateProvider ? CommonUtils2.objectsEqual(this.function, ((DialogStateProvider) other).provideState()) : false;
      }

      @Override
      public final int hashCode() {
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

   public static final class ViewModelStoreProvider extends AbstractLambda implements ResultSupplier {
      public final ValueHolder storeOwnerHolder;

      public ViewModelStoreProvider(ValueHolder storeOwnerHolder) {
         super(0);
         this.storeOwnerHolder = storeOwnerHolder;
      }

      @Override
      public final Object getResult() {
         // Throws NullPointerException if the holder yields null, and ClassCastException if it
         // yields something that is not a ViewModelStoreOwner.
         return ((ViewModelStoreOwner) this.storeOwnerHolder.getValue()).getViewModelStore();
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
         // Falls back to CreationExtras.Empty.INSTANCE when the owner does not implement
         // HasDefaultViewModelProviderFactory.
         return factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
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
         // Delegates to the fragment supplier; the cast holds because androidx Fragment implements
         // ViewModelStoreOwner.
         return (ViewModelStoreOwner) this.supplier.getResult();
      }
   }
}

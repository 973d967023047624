/*
 * Shows a dashboard that splits apps for a chosen group into movable and on-SD lists, with buttons
 * that start batch moves and a row that opens the ignored-apps screen. Three view models feed it:
 * an activity-scoped apps loader whose loading state gates the controls, an activity-scoped group
 * list that fills the spinner, and a fragment-scoped GroupViewModel holding the chosen group id
 * and the two app lists. The chosen id is saved in the "dashboard" preferences and mirrored in a
 * LiveData, so spinner picks, group-list refreshes and a fresh GroupViewModel all meet in one
 * value. The observers call reloadIfReady once state settles, and it launches a reload only while
 * the loader is idle.
 */
package com.lorsaza.gphone.app2sd.dash;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;

import com.lorsaza.gphone.app2sd.group.ui.EditAppsOfGroupsWnd;
import com.lorsaza.gphone.app2sd.wnd.AboutWnd;
import com.lorsaza.gphone.app2sd.wnd.BatchMoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.IgnoredMovableAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.MoveAppsWnd;
import com.lorsaza.gphone.app2sd.wnd.PrefWnd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AbstractLambda;
import unnamed.AppGroup;
import unnamed.AppGroupViewModel;
import unnamed.blControlledRunner;
import unnamed.CoreApp;
import unnamed.StorageUtils2;
import unnamed.CoroutineUtils2;
import unnamed.AppDispatchers;
import unnamed.FormatUtils;
import kotlin.reflect.KClass;
import kotlin.collections.CollectionsKt;
import unnamed.LocaleHelper;
import unnamed.MenuImageFragment;
import unnamed.PreferenceCache;
import unnamed.JsonLoader;
import kotlin.reflect.KProperty;
import unnamed.ReflectiveAccessor;
import unnamed.ReflectionHelper;
import unnamed.SafeLazy;
import unnamed.SyncLoader;
import kotlin.Unit;
import unnamed.ValueHolder;
import unnamed.ValuePredicate;
import unnamed.ViewProperty;

final public class DashboardWnd2 extends MenuImageFragment
   implements View.OnClickListener {
   /**
    * Property descriptors handed to the ViewProperty reads, in a fixed index order: 0 progress
    * bar, 1 ignored-apps divider, 2 and 3 its title and description, 4 group spinner, 5 and 6
    * movable title and description, 7 move-to-SD button, 8 and 9 on-SD title and description, 10
    * move-to-internal button. Each read must pass the entry whose index matches its field.
    */
   final public static KProperty<Object>[] $$delegatedProperties;
   final public static DashboardWnd2.Companion Companion;
   final public static String TAG;
   /**
    * Root view inflated in onCreateView; onViewCreated hides it first thing.
    */
   public View rootView;
   /**
    * Activity-scoped app loader; its loadingState shows the progress bar and enables or disables
    * both move buttons and the spinner.
    */
   final public ViewModelLazy appsViewModel$delegate;
   final public ViewModelLazy batchViewModel$delegate;
   /**
    * Fragment-scoped handle for the selected group id and the movable and on-SD lists that onClick
    * copies.
    */
   final public ViewModelLazy groupViewModel$delegate;
   final public blControlledRunner<Unit> actionQueue;
   /**
    * Each ViewProperty is built from a layout view id and read through getValue(this, descriptor)
    * with its matching $$delegatedProperties entry.
    */
   final public ViewProperty progressViewRef;
   final public ViewProperty ignoredAppsDividerRef;
   final public ViewProperty ignoredAppsTitleRef;
   final public ViewProperty ignoredAppsDescRef;
   final public ViewProperty groupSpinnerRef;
   final public ViewProperty movableTitleRef;
   final public ViewProperty movableDescRef;
   final public ViewProperty move2SdButtonRef;
   final public ViewProperty onSdTitleRef;
   final public ViewProperty onSdDescRef;
   final public ViewProperty move2InternalButtonRef;

   static {
      $$delegatedProperties = new KProperty[]{
         new ReflectiveAccessor(DashboardWnd2.class, "m_vProgress", "getM_vProgress()Landroid/widget/ProgressBar;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_vIgnoredAppsDivider", "getM_vIgnoredAppsDivider()Landroid/view/View;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvIgnoredAppsTitle", "getM_tvIgnoredAppsTitle()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvIgnoredAppsDesc", "getM_tvIgnoredAppsDesc()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_spGroup", "getM_spGroup()Landroid/widget/Spinner;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvMovableTitle", "getM_tvMovableTitle()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvMovableDesc", "getM_tvMovableDesc()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_btnMove2Sd", "getM_btnMove2Sd()Landroid/widget/Button;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvOnSdTitle", "getM_tvOnSdTitle()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_tvOnSdDesc", "getM_tvOnSdDesc()Landroid/widget/TextView;"),
         new ReflectiveAccessor(DashboardWnd2.class, "m_btnMove2Internal", "getM_btnMove2Internal()Landroid/widget/Button;")};
      Companion = new DashboardWnd2.Companion();
      TAG = DashboardWnd2.class.getName();
   }

   /**
    * Builds the three lazy view-model handles; none is created until its getter first reads
    * getValue. The apps and batch handles take store, factory and extras from the hosting
    * activity, so both models are shared with any other fragment of that activity that asks for
    * the same class.
    */
   public DashboardWnd2() {
      super(2131623954);
      KClass appsClass = ReflectionHelper.getOrCreateKotlinClass(SyncLoader.class);
      DashboardWnd2$FragmentStoreSupplier appsStore = new DashboardWnd2$FragmentStoreSupplier(this);
      DashboardWnd2$FragmentExtrasSupplier appsExtras = new DashboardWnd2$FragmentExtrasSupplier(this);
      DashboardWnd2$FragmentFactoryGetter appsFactory = new DashboardWnd2$FragmentFactoryGetter(this);
      // The apps and batch handles use paired supplier and getter classes that do identical work,
      // only swapped between the two handles.
      this.appsViewModel$delegate = new ViewModelLazy<>(appsClass, appsStore, appsFactory, appsExtras);
      KClass batchClass = ReflectionHelper.getOrCreateKotlinClass(AppGroupViewModel.class);
      DashboardWnd2$FragmentStoreGetter batchStore = new DashboardWnd2$FragmentStoreGetter(this);
      DashboardWnd2$FragmentExtrasGetter batchExtras = new DashboardWnd2$FragmentExtrasGetter(this);
      DashboardWnd2$FragmentFactorySupplier batchFactory = new DashboardWnd2$FragmentFactorySupplier(this);
      this.batchViewModel$delegate = new ViewModelLazy<>(batchClass, batchStore, batchFactory, batchExtras);
      // The group view model is scoped to this fragment itself.
      DashboardWnd2$FragmentSupplier fragmentSupplier = new DashboardWnd2$FragmentSupplier(this);
      // All three group-handle parts below read their owner from this one holder.
      ValueHolder ownerHolder = CoroutineUtils2.wrapInDeferred(new DashboardWnd2$OwnerGetter(fragmentSupplier));
      KClass groupClass = ReflectionHelper.getOrCreateKotlinClass(GroupViewModel.class);
      DashboardWnd2$ViewModelStoreGetter groupStore = new DashboardWnd2$ViewModelStoreGetter(ownerHolder);
      DashboardWnd2$OwnerExtrasGetter groupExtras = new DashboardWnd2$OwnerExtrasGetter(ownerHolder);
      // The factory prefers the owner's default factory and falls back to this fragment's own.
      DashboardWnd2$ViewModelFactoryGetter groupFactory = new DashboardWnd2$ViewModelFactoryGetter(this, ownerHolder);
      this.groupViewModel$delegate = new ViewModelLazy<>(groupClass, groupStore, groupFactory, groupExtras);
      this.actionQueue = new blControlledRunner<>();
      this.progressViewRef = CoroutineUtils2.createBufferedChannel(2131296978);
      this.ignoredAppsDividerRef = CoroutineUtils2.createBufferedChannel(2131296687);
      this.ignoredAppsTitleRef = CoroutineUtils2.createBufferedChannel(2131296688);
      this.ignoredAppsDescRef = CoroutineUtils2.createBufferedChannel(2131296686);
      this.groupSpinnerRef = CoroutineUtils2.createBufferedChannel(2131296651);
      this.movableTitleRef = CoroutineUtils2.createBufferedChannel(2131296879);
      this.movableDescRef = CoroutineUtils2.createBufferedChannel(2131296877);
      this.move2SdButtonRef = CoroutineUtils2.createBufferedChannel(2131296881);
      this.onSdTitleRef = CoroutineUtils2.createBufferedChannel(2131296938);
      this.onSdDescRef = CoroutineUtils2.createBufferedChannel(2131296936);
      this.move2InternalButtonRef = CoroutineUtils2.createBufferedChannel(2131296880);
   }

   // Starts reloading the app lists once the apps view model is ready.
   public static final void reloadIfReady(DashboardWnd2 wnd) {
      // A skipped launch is not lost: LoadingObserver calls this again whenever the loading state
      // turns false.
      if (!wnd.getAppsViewModel().isLoadingNow()) {
         // The task runs on the main dispatcher in the fragment's lifecycle scope, so it is
         // cancelled when the fragment is destroyed.
         StorageUtils2.launchCoroutine(LifecycleOwnerKt.getLifecycleScope(wnd), AppDispatchers.main, new ReloadAppsTask(wnd, null), 2);
      }
   }

   /**
    * Routes clicks by comparing the clicked view's id against each registered view. The two move
    * buttons hand a copy of their current list to BatchMoveAppsWnd, and the two calls differ only
    * in the boolean third argument; an empty list starts nothing. The ignored-apps title and
    * description both open the same screen.
    */
   @Override
   public final void onClick(View view) {
      int id = view.getId();
      int move2SdId = this.getM_btnMove2Sd().getId();
      ArrayList apps = null;
      if (id == move2SdId) {
         ArrayList movableApps = this.getGroupViewModel().movableApps;
         // apps stays null when the list is empty, so no window is started.
         if (!movableApps.isEmpty()) {
            apps = movableApps;
         }
         if (apps != null) {
            ArrayList appsToMove = new ArrayList<>();
            // Copies the elements into a fresh list so the started window gets its own list rather
            // than the view model's live one.
            CollectionsKt.toCollection(apps, appsToMove);
            if (appsToMove.size() != 0) {
               BatchMoveAppsWnd.start(this, appsToMove, false, -1, true);
            }
         }
      } else if (id == this.getM_btnMove2Internal().getId()) {
         ArrayList onSdApps = this.getGroupViewModel().onSdApps;
         if (!onSdApps.isEmpty()) {
            apps = onSdApps;
         }
         if (apps != null) {
            ArrayList appsToMove = new ArrayList<>();
            CollectionsKt.toCollection(apps, appsToMove);
            if (appsToMove.size() != 0) {
               BatchMoveAppsWnd.start(this, appsToMove, true, -1, true);
            }
         }
      } else if (id == this.getM_tvIgnoredAppsTitle().getId() || id == this.getM_tvIgnoredAppsDesc().getId()) {
         // The screen is started from the host activity, not from this fragment.
         IgnoredMovableAppsWnd.start(this.requireActivity(), -1);
      }
   }

   /**
    * The first call creates or fetches the view model through its lazy handle; for the apps and
    * batch models this runs requireActivity, so calling before attach throws
    * IllegalStateException.
    */
   public final SyncLoader getAppsViewModel() {
      return (SyncLoader)this.appsViewModel$delegate.getValue();
   }

   public final AppGroupViewModel getBatchViewModel() {
      return (AppGroupViewModel)this.batchViewModel$delegate.getValue();
   }

   public final GroupViewModel getGroupViewModel() {
      return (GroupViewModel)this.groupViewModel$delegate.getValue();
   }

   /**
    * Reads the view through its ViewProperty with descriptor 2; each view getter below follows the
    * same pattern with its own index from the table above.
    */
   public final TextView getM_tvIgnoredAppsTitle() {
      final KProperty<Object> property = $$delegatedProperties[2];
      return (TextView)this.ignoredAppsTitleRef.getValue(this, property);
   }

   public final TextView getM_tvIgnoredAppsDesc() {
      final KProperty<Object> property = $$delegatedProperties[3];
      return (TextView)this.ignoredAppsDescRef.getValue(this, property);
   }

   public final Spinner getM_spGroup() {
      final KProperty<Object> property = $$delegatedProperties[4];
      return (Spinner)this.groupSpinnerRef.getValue(this, property);
   }

   public final Button getM_btnMove2Sd() {
      final KProperty<Object> property = $$delegatedProperties[7];
      return (Button)this.move2SdButtonRef.getValue(this, property);
   }

   public final Button getM_btnMove2Internal() {
      final KProperty<Object> property = $$delegatedProperties[10];
      return (Button)this.move2InternalButtonRef.getValue(this, property);
   }

   public final TextView getM_tvMovableDesc() {
      return (TextView)this.movableDescRef.getValue(this, $$delegatedProperties[6]);
   }

   public final TextView getM_tvOnSdDesc() {
      return (TextView)this.onSdDescRef.getValue(this, $$delegatedProperties[9]);
   }

   @Override
   public final boolean onItemSelected2(int itemId) {
      Context context = this.getContext();
      if (context == null) {
         return false;
      }
      // Safe to require here because a non-null context was just seen.
      FragmentActivity activity = this.requireActivity();
      if (itemId == 2131296824) {
         EditAppsOfGroupsWnd.Launcher.launch(activity);
      } else if (itemId == 2131296826) {
         MoveAppsWnd.start(activity);
      } else if (itemId == 2131296820) {
         IgnoredMovableAppsWnd.start(activity, -1);
      } else {
         if (itemId != 2131296817) {
            return false;
         }
         AboutWnd.startForResult(activity, 5, -1);
      }
      return true;
   }

   @Override
   public final void onResume() {
      // Refreshes the app loader on every resume, then recounts installed ignored apps so the
      // ignored-apps row matches the count each time the fragment comes back.
      super.onResume();
      this.getAppsViewModel().refresh();
      int ignoredCount = PrefWnd.countIgnoredInstalled(this.requireContext());
      ViewProperty dividerRef = this.ignoredAppsDividerRef;
      KProperty<Object>[] properties = $$delegatedProperties;
      // A positive count shows the divider, title and description and appends the count to the
      // title, e.g. a label and a count of 3 format as "label (3)" with digits per the app locale;
      // zero or less hides all three.
      if (ignoredCount > 0) {
         ((View)dividerRef.getValue(this, properties[1])).setVisibility(View.VISIBLE);
         this.getM_tvIgnoredAppsTitle().setVisibility(View.VISIBLE);
         this.getM_tvIgnoredAppsDesc().setVisibility(View.VISIBLE);
         this.getM_tvIgnoredAppsTitle().setText(String.format(LocaleHelper.getAppLocale(), "%s (%d)",
               this.getString(2131886417), Integer.valueOf(ignoredCount)));
      } else {
         ((View)dividerRef.getValue(this, properties[1])).setVisibility(View.GONE);
         this.getM_tvIgnoredAppsTitle().setVisibility(View.GONE);
         this.getM_tvIgnoredAppsDesc().setVisibility(View.GONE);
      }
   }

   @Override
   public final void onPopupMenuReady(PopupMenu menu) {
      MenuItem item = menu.getMenu().findItem(2131296824);
      if (item != null) {
         item.setTitle(EditAppsOfGroupsWnd.Launcher.getTitle(this.requireContext()));
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Kept in rootView so onViewCreated can hide it; attachToRoot is false because the fragment
      // manager attaches the view itself.
      this.rootView = inflater.inflate(2131492964, container, false);
      return this.rootView;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.rootView.setVisibility(View.GONE);
      Context context = this.requireContext();
      Spinner spinner = this.getM_spGroup();
      // The adapter starts empty and GroupsObserver refills it, so spinner positions line up with
      // the batch model's group order.
      ArrayAdapter adapter = new ArrayAdapter<>(context, 2131492997, new ArrayList());
      adapter.setDropDownViewResource(2131492996);
      spinner.setAdapter(adapter);
      spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onNothingSelected(AdapterView<?> parent) {

         }

         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            DashboardWnd2 wnd = DashboardWnd2.this;
            // getGroupAt maps the spinner position to a group; a null result leaves the saved
            // selection and the LiveData untouched.
            AppGroup group = wnd.getBatchViewModel().getGroupAt(position);
            if (group != null) {
               GroupViewModel groupViewModel = wnd.getGroupViewModel();
               // Saves the id under "magi" in the "dashboard" preferences before posting it, so a
               // new GroupViewModel restores the same group; setValue then notifies
               // SelectedGroupObserver.
               JsonLoader prefs = PreferenceCache.get((CoreApp)groupViewModel.groupSource$delegate.getValue(), "dashboard");
               JsonLoader.Editor editor = prefs.new Editor();
               long groupId = group.groupId;
               editor.putLong(groupId, "magi");
               editor.apply();
               groupViewModel.selectedGroupId.setValue(groupId);
            }

         }
      });
      KProperty<Object> $$delegatedProperty = $$delegatedProperties[5];
      TextView titleView = (TextView)this.movableTitleRef.getValue(this, $$delegatedProperty);
      // Section titles come from string resources, passed through FormatUtils.toLowerCapitalized.
      titleView.setText(FormatUtils.toLowerCapitalized(context.getString(2131886779)));
      this.getM_btnMove2Sd().setOnClickListener(this);
      $$delegatedProperty = $$delegatedProperties[8];
      titleView = (TextView)this.onSdTitleRef.getValue(this, $$delegatedProperty);
      titleView.setText(FormatUtils.toLowerCapitalized(context.getString(2131886781)));
      this.getM_btnMove2Internal().setOnClickListener(this);
      this.getM_tvIgnoredAppsTitle().setOnClickListener(this);
      this.getM_tvIgnoredAppsDesc().setOnClickListener(this);
      // Observers bound to the view's lifecycle owner are dropped with the view, so each newly
      // created view registers a fresh set.
      final LifecycleOwner owner = this.getViewLifecycleOwner();
      LiveData appLoadingLiveData = this.getAppsViewModel().loadingState;
      final class LoadingObserver extends AbstractLambda implements ValuePredicate {
         public LoadingObserver() {
            super(1);
         }

         @Override
         public final Object invoke(Object value) {
            // Unboxing a null here would throw, so the loading state must always hold a Boolean.
            boolean isLoading = (Boolean)value;
            DashboardWnd2 wnd = DashboardWnd2.this;
            // While loading, shows the progress bar and disables both move buttons and the
            // spinner, so no move or group change can be started from this screen mid-load.
            if (isLoading) {
               ((ProgressBar)wnd.progressViewRef.getValue(wnd, $$delegatedProperties[0])).setVisibility(View.VISIBLE);
               wnd.getM_btnMove2Sd().setEnabled(false);
               wnd.getM_btnMove2Internal().setEnabled(false);
               wnd.getM_spGroup().setEnabled(false);
            } else {
               ((ProgressBar)wnd.progressViewRef.getValue(wnd, $$delegatedProperties[0])).setVisibility(View.GONE);
               wnd.getM_btnMove2Sd().setEnabled(true);
               wnd.getM_btnMove2Internal().setEnabled(true);
               wnd.getM_spGroup().setEnabled(true);
               // Once loading ends, retries a reload and loads the group list only while the batch
               // model's loaded flag is still false.
               reloadIfReady(wnd);
               if (!wnd.getBatchViewModel().loaded.get()) {
                  wnd.getBatchViewModel().loadGroups();
               }
            }

            return Unit.INSTANCE;
         }
      }
      // The wrapper forwards each loading value to LoadingObserver.
      appLoadingLiveData.observe(owner, new DashboardWnd2$ObserverWrapper(new LoadingObserver()));
      LiveData groupsLiveData = this.getBatchViewModel().groupsLiveData;
      final class GroupsObserver extends AbstractLambda implements ValuePredicate {
         public GroupsObserver() {
            super(1);
         }

         @Override
         public final Object invoke(Object value) {
            // A null list is ignored, leaving the spinner as it was.
            List groups = (List)value;
            if (groups != null) {
               DashboardWnd2 wnd = DashboardWnd2.this;
               ArrayAdapter groupAdapter = (ArrayAdapter)wnd.getM_spGroup().getAdapter();
               // Names are added in list order, so adapter position i holds groups[i]; the
               // selection search below depends on this.
               groupAdapter.clear();
               Iterator nameIterator = groups.iterator();

               while(nameIterator.hasNext()) {
                  AppGroup group = (AppGroup)nameIterator.next();
                  groupAdapter.add(group.name);
               }

               groupAdapter.notifyDataSetChanged();
               // Read after the refill, so it is the spinner's position before any change made
               // below.
               int prevSelectedIndex = wnd.getM_spGroup().getSelectedItemPosition();
               GroupViewModel groupViewModel = wnd.getGroupViewModel();
               // selectedGroupId starts with a Long from the GroupViewModel constructor, so this
               // cast and unboxing see a value.
               long prevSelectedId = ((Number)groupViewModel.selectedGroupId.getValue()).longValue();
               long selectedId = prevSelectedId;
               Iterator groupIterator = groups.iterator();

               // Searches for the saved id; if no group has it, control falls through to the reset
               // below. Example: ids [10, 20, 30] with saved 20 keeps 20, while saved 99 becomes
               // -1.
               while(true) {
                  if (groupIterator.hasNext()) {
                     AppGroup group = (AppGroup)groupIterator.next();
                     if (group.groupId != prevSelectedId) {
                        continue;
                     }

                     selectedId = prevSelectedId;
                     break;
                  }

                  // The saved group is gone, so the saved selection is reset to -1.
                  JsonLoader prefs = PreferenceCache.get((CoreApp)groupViewModel.groupSource$delegate.getValue(), "dashboard");
                  JsonLoader.Editor editor = prefs.new Editor();
                  editor.putLong(-1L, "magi");
                  editor.apply();
                  // Posting -1 here also notifies SelectedGroupObserver.
                  groupViewModel.selectedGroupId.setValue(-1L);
                  selectedId = -1L;
                  break;
               }

               // Finds the position of selectedId, or -1 when absent. With ids [10, 20, 30], id 20
               // gives 1; after a reset, -1 gives -1 unless some group has id -1.
               int selectedIdIndex = 0;
               Iterator indexIterator = groups.iterator();

               while(true) {
                  if (indexIterator.hasNext()) {
                     if (selectedId != ((AppGroup)indexIterator.next()).groupId) {
                        ++selectedIdIndex;
                        continue;
                     }
                  } else {
                     selectedIdIndex = -1;
                  }
                  break;
               }

               // The spinner moves only when the index differs; changing its selection can run the
               // spinner listener above, which writes that group's id back.
               if (selectedIdIndex != prevSelectedIndex) {
                  wnd.getM_spGroup().setSelection(selectedIdIndex);
               }

               // Runs after the selection settles, so a reload sees the group chosen here.
               reloadIfReady(wnd);
            }

            return Unit.INSTANCE;
         }
      }
      groupsLiveData.observe(owner, new DashboardWnd2$ObserverWrapper(new GroupsObserver()));
      LiveData currentGroupLiveData = this.getGroupViewModel().selectedGroupId;
      final class SelectedGroupObserver extends AbstractLambda implements ValuePredicate {
         public SelectedGroupObserver() {
            super(1);
         }

         @Override
         public final Object invoke(Object value) {
            // indexOfGroup maps the id to a spinner position; the spinner moves only when it
            // differs, so a change that came from the spinner itself is not applied a second time.
            Long groupId = (Long)value;
            DashboardWnd2 wnd = DashboardWnd2.this;
            int selectedIndex = wnd.getBatchViewModel().indexOfGroup(groupId);
            if (wnd.getM_spGroup().getSelectedItemPosition() != selectedIndex) {
               wnd.getM_spGroup().setSelection(selectedIndex);
            }

            reloadIfReady(wnd);
            return Unit.INSTANCE;
         }
      }
      currentGroupLiveData.observe(owner, new DashboardWnd2$ObserverWrapper(new SelectedGroupObserver()));
   }

   public static final class Companion {
   }

   /**
    * Fragment-scoped state: the selected group id, restored from preferences at construction, and
    * the movable and on-SD app lists that onClick copies.
    */
   public static final class GroupViewModel extends ViewModel {
      final public SafeLazy groupSource$delegate;
      final public MutableLiveData<Long> selectedGroupId;
      final public ArrayList movableApps;
      final public ArrayList onSdApps;

      public GroupViewModel() {
         DashboardWnd2$GroupViewModel$DataSourceCreator creator = DashboardWnd2$GroupViewModel$DataSourceCreator.INSTANCE;
         // SafeLazy wraps the CoreApp lookup, but the next line reads it at once, so it is
         // obtained during construction.
         this.groupSource$delegate = new SafeLazy<>(creator);
         // Restores the id saved under "magi" in the "dashboard" preferences, passing -1 as the
         // first argument, the same value GroupsObserver writes when the saved group is gone.
         this.selectedGroupId = new MutableLiveData<>(Long.valueOf(PreferenceCache.get((CoreApp)this.groupSource$delegate.getValue(), "dashboard").getLong(-1L, "magi")));
         this.movableApps = new ArrayList<>();
         this.onSdApps = new ArrayList<>();
      }
   }
}

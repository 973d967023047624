/*
 * Coroutine body that builds a sorted group list. It adds one extra entry with id -1, labelled
 * with a string resource behind a "* " prefix, plus every AppGroup the device DAO returns. invoke
 * makes a fresh copy through create and runs it at once, so each call reads the database anew.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        f = "FindAppsViewModel.kt",
        l = {},
        m = "invokeSuspend",
        c = "com.lorsaza.gphone.app2sd.widget.FindApps.FindAppsViewModel$_LoadGroups$2"
)
public final class LoadGroupsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyAppsDb appsDb;

    public LoadGroupsAction(final MyAppsDb appsDb, final Continuation<? super LoadGroupsAction> completion) {
        super(2, (Continuation) completion);
        this.appsDb = appsDb;
    }

    public final Object invoke(final Object scope, final Object continuation) {
        return ((LoadGroupsAction) (Object) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    // The first argument is not used; only the database and the new continuation go into the copy.
    public final Continuation<Unit> create(final Object value, final Continuation<?> continuation) {
        final LoadGroupsAction loadGroupsAction = new LoadGroupsAction(this.appsDb, (Continuation<? super LoadGroupsAction>) continuation);
        return (Continuation<Unit>) (Continuation) loadGroupsAction;
    }

    public final Object invokeSuspend(final Object o) {
        // Rethrows if the incoming result is a failure; otherwise the value is ignored.
        ResultKt.throwOnFailure(o);
        final ArrayList list = new ArrayList();
        final CoreApp app = (CoreApp) BaseApplication.getInstance();
        final StringBuilder labelBuilder = new StringBuilder().append("* ");
        final String title = app.getString(2131886186);
        final String label = labelBuilder
                .append(title)
                .toString();
        list.add(new AppGroup(-1L, label, false));
        List<AppGroup> groupList = this.appsDb.getDeviceDao().getItems();
        list.addAll(groupList);
        final Comparator<String> caseInsensitiveOrder = String.CASE_INSENSITIVE_ORDER;
        NameComparator<String> comparator = new NameComparator<>(caseInsensitiveOrder);
        // The extra entry is sorted with the rest, not pinned. '*' comes before letters and
        // digits, so "* Name" precedes "apps", but a name starting with a space or '!' sorts ahead
        // of it.
        CollectionsKt.sortWith(list, comparator);
        return list;
    }
}

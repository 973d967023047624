package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that counts the shown packages of each group, the counts the group spinners show
 * as "name (count)": -1 (all apps) counts every shown package, -2 the recently unused ones, and a
 * stored group the shown packages that belong to it.
 */
public final class AppListsTask extends AbstractIndexedTask implements Function2<Object, Object, Object> {
    public final List<AppItem> pkgs;
    public final List<AppItem> unusedPkgs;
    public final List<CategoryEntry> entries;

    public AppListsTask(List<AppItem> pkgs, List<AppItem> unusedPkgs, List<CategoryEntry> entries,
            Continuation<? super AppListsTask> continuation) {
        super(2, (Continuation) continuation);
        this.pkgs = pkgs;
        this.unusedPkgs = unusedPkgs;
        this.entries = entries;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        HashSet<Long> shownIds = new HashSet<>();
        for (AppItem pkg : pkgs) {
            shownIds.add(pkg.id);
        }
        Map<Long, Integer> counts = new HashMap<>();
        counts.put(-1L, pkgs.size());
        counts.put(-2L, unusedPkgs.size());
        for (CategoryEntry entry : entries) {
            if (shownIds.contains(entry.pkgId)) {
                Integer count = counts.get(entry.groupId);
                counts.put(entry.groupId, count == null ? 1 : count + 1);
            }
        }
        return counts;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppListsTask) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AppListsTask(pkgs, unusedPkgs, entries, (Continuation) continuation);
    }
}

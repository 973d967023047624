/*
 * Holds the suspended state of AppPkgDao.deletePkgs: the dao, a database reference, the ids list,
 * the last resumed result and a label. invokeSuspend stores the result and re-enters deletePkgs
 * with this object, passing null as its first argument.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.group.AppPkgDao;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.AppPkgDao", f = "AppPkg.kt", l = {223, 229, 234}, m = "_DeleteAllTablesByIds")
public final class DeleteByIdsContinuation extends ContinuationImpl {
    public final AppPkgDao dao;
    public MyAppsDb db;
    public int label;
    public Object result;
    public List ids;

    public DeleteByIdsContinuation(AppPkgDao appPkgDao, Continuation<? super DeleteByIdsContinuation> continuation) {
        super((Continuation) continuation);
        this.dao = appPkgDao;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on the stored label before re-entry, while its lower bits are kept
        // unchanged.
        label |= Integer.MIN_VALUE;
        return dao.deletePkgs(null, this);
    }
}

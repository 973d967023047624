package unnamed;

import com.lorsaza.gphone.app2sd.group.AppPkgDao;
import com.lorsaza.gphone.app2sd.group.MyAppsDb;

import java.util.List;

/**
 * Holds the state of one suspended deletePkgs call. db and ids keep locals across suspensions, and
 * label keeps the resume point.
 */
@gbo(c = "com.lorsaza.gphone.app2sd.group.AppPkgDao", f = "AppPkg.kt", l = {223, 229, 234}, m = "_DeleteAllTablesByIds")
public final class DeleteByIdsContinuation extends auc {
    public final AppPkgDao dao;
    public MyAppsDb db;
    public int label;
    public Object result;
    public List ids;

    public DeleteByIdsContinuation(AppPkgDao appPkgDao, ns<? super DeleteByIdsContinuation> continuation) {
        super((ns) continuation);
        this.dao = appPkgDao;
    }

    @Override
    public final Object 鸆(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so the low bits still hold the resume point. null is passed
        // because the state lives in this object.
        label |= Integer.MIN_VALUE;
        return dao.deletePkgs(null, this);
    }
}

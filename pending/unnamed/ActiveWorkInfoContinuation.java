package unnamed;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

/**
 * Resume entry point: stores the delivered value, sets the sign bit of resumeFlags, then re-enters
 * findActiveWork with this same continuation.
 */
@gbo(c = "com.lorsaza.gphone.base.work.blWorkManager", f = "blWorkManager.kt", l = 159, m = "GetActiveWorkInfoForUniqueWork")
public final class ActiveWorkInfoContinuation extends auc {
    public WorkManagerHelper workManager;
    public Object result;
    public int resumeFlags;
    public final WorkManagerHelper owner;

    public ActiveWorkInfoContinuation(WorkManagerHelper workManagerHelper, ns<? super ActiveWorkInfoContinuation> continuation) {
        super((ns) continuation);
        this.owner = workManagerHelper;
    }

    @Override
    public final Object 鸆(Object value) {
        this.result = value;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.owner.findActiveWork(null, null, this);
    }
}

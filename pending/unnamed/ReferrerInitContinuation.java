package unnamed;

import android.content.Context;

@DebugInfo(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer", f = "blCampaignReferrer.kt", l = 118, m = "_Init")
public final class ReferrerInitContinuation extends ContinuationBase {

    public InstallReferrerHelper referrer;
    public int labelIndex;
    public int state;
    public Context context;
    public Object result;
    public final InstallReferrerHelper owner;

    public ReferrerInitContinuation(InstallReferrerHelper installReferrerHelper, Continuation3<? super ReferrerInitContinuation> ns) {
        super((Continuation3) ns);
        this.owner = installReferrerHelper;
    }

    /**
     * The resume entry stores the result and sets the high bit of labelIndex, so the suspend
     * function treats the call as a resumption and reuses this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelIndex |= Integer.MIN_VALUE;
        return InstallReferrerHelper.reportIfUpdated(this.owner, null, this);
    }
}

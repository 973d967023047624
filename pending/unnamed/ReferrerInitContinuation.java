/*
 * Keeps the values of a suspended call into InstallReferrerHelper.reportIfUpdated between
 * suspension and resumption. invokeSuspend stores the resumed result, sets the sign bit of
 * labelIndex and calls reportIfUpdated again with this object, passing null as its second
 * argument.
 */
package unnamed;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.ga.blCampaignReferrer", f = "blCampaignReferrer.kt", l = 118, m = "_Init")
public final class ReferrerInitContinuation extends ContinuationImpl {

    public InstallReferrerHelper referrer;
    public int labelIndex;
    public int state;
    public Context context;
    public Object result;
    public final InstallReferrerHelper owner;

    public ReferrerInitContinuation(InstallReferrerHelper installReferrerHelper, Continuation<? super ReferrerInitContinuation> ns) {
        super((Continuation) ns);
        this.owner = installReferrerHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelIndex |= Integer.MIN_VALUE;
        return InstallReferrerHelper.reportIfUpdated(this.owner, null, this);
    }
}

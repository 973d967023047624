/*
 * Holds the suspended state of WorkManagerHelper.findEnqueuedOrBlockedWork: the resumed value, the
 * state label and the manager to call back into. Resuming re-enters that function with this object
 * as its continuation.
 */
package unnamed;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkManager", f = "blWorkManager.kt", l = {185}, m = "GetScheduledWorkInfoForUniqueWork")
public final class GetScheduledWorkInfoContinuation extends ContinuationImpl {
   public WorkManagerHelper scheduledManager;

   public Object result;
   public int label;
   public final WorkManagerHelper manager;

   public GetScheduledWorkInfoContinuation(WorkManagerHelper manager, Continuation<? super GetScheduledWorkInfoContinuation> continuation)
   {
      super((Continuation) continuation);
      this.manager = manager;
   }

   @Override
   public final Object invokeSuspend(Object value)
   {
      this.result = value;
      // By the usual Kotlin coroutine convention, the set top bit marks this as a resumption of an
      // existing call rather than a fresh one.
      label |= Integer.MIN_VALUE;
      return manager.findEnqueuedOrBlockedWork(null, null, this);
   }
}

package unnamed;

import com.lorsaza.gphone.base.work.WorkManagerHelper;

@gbo(c = "com.lorsaza.gphone.base.work.blWorkManager", f = "blWorkManager.kt", l = {185}, m = "GetScheduledWorkInfoForUniqueWork")
public final class GetScheduledWorkInfoContinuation extends auc {
   public WorkManagerHelper scheduledManager;

   public Object result;
   public int label;
   public final WorkManagerHelper manager;

   public GetScheduledWorkInfoContinuation(WorkManagerHelper manager, ns<? super GetScheduledWorkInfoContinuation> continuation)
   {
      super((ns) continuation);
      this.manager = manager;
   }

   @Override
   public final Object 鸆(Object value)
   {
      this.result = value;
      // The high bit of label marks a resumption; the suspend function strips it before reading
      // its saved state.
      label |= Integer.MIN_VALUE;
      return manager.findEnqueuedOrBlockedWork(null, null, this);
   }
}

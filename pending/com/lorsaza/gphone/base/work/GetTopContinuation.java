/*
 * Holds the paused state of BlWorkData.Data._GetTop. When the awaited step completes,
 * invokeSuspend stores the outcome and calls _GetTop again, passing this object as its
 * continuation.
 */
package com.lorsaza.gphone.base.work;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkData$Extra$Data", f = "blWorkData.kt", l = 534, m = "_GetTop")
public final class GetTopContinuation extends ContinuationImpl {
   public int state;
   public BlWorkData.Data receiver;
   public Object result;
   public String key;
   public final BlWorkData.Data cache;

   public GetTopContinuation(BlWorkData.Data cache, Continuation<? super GetTopContinuation> completion) {
      super((Continuation) completion);
      this.cache = cache;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of state before re-entry, keeping the lower bits that hold the resume
      // point.
      this.state |= Integer.MIN_VALUE;
      return BlWorkData.Data._GetTop(this.cache, null, this);
   }
}

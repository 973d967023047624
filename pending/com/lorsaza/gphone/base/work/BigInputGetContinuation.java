/*
 * Holds the paused state of BlWorkData.BigInputData._Get. When the awaited step finishes, the
 * coroutine runtime calls invokeSuspend with the outcome, which stores it and re-enters _Get with
 * this object.
 */
package com.lorsaza.gphone.base.work;

import java.util.UUID;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkData$Extra$BigInputData", f = "blWorkData.kt", l = 647, m = "_Get")
public final class BigInputGetContinuation extends ContinuationImpl {
   public int state;
   public BlWorkData.BigInputData receiver;
   public Object result;
   public UUID id;
   public final BlWorkData.BigInputData cache;

   public BigInputGetContinuation(BlWorkData.BigInputData cache, Continuation<? super BigInputGetContinuation> completion) {
      super((Continuation) completion);
      this.cache = cache;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of state before re-entering _Get, keeping the lower bits that hold the
      // resume point.
      this.state |= Integer.MIN_VALUE;
      return BlWorkData.BigInputData._Get(this.cache, null, this);
   }
}

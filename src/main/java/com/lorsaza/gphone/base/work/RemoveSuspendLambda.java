/*
 * Removes from a DataStore MutablePreferences the entry whose key is the string form of id. invoke
 * makes a fresh copy bound to the given preferences and runs its body at once, since the body has
 * no suspension point.
 */
package com.lorsaza.gphone.base.work;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import java.util.UUID;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkData$Extra$BigInputData$_Remove$2", f = "blWorkData.kt", l = {}, m = "invokeSuspend")
public final class RemoveSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   public final UUID id;

   public RemoveSuspendLambda(UUID id, Continuation<? super RemoveSuspendLambda> completion) {
      super(2, (Continuation) completion);
      this.id = id;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 must be a MutablePreferences, or the cast throws ClassCastException.
      return ((RemoveSuspendLambda) (Object) create((MutablePreferences) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation<Unit> create(Object receiver, Continuation<?> completion) {
      // Each copy keeps the captured id but holds its own preferences, so one instance can serve
      // as a template for many edits.
      RemoveSuspendLambda lambda = new RemoveSuspendLambda(this.id, (Continuation) completion);
      lambda.preferences = receiver;
      return (Continuation<Unit>) (Continuation) lambda;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the incoming result is a failure.
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences) this.preferences;
      String index = this.id.toString();
      // The key is the UUID's canonical text, for example 123e4567-e89b-12d3-a456-426614174000.
      Preferences.Key<String> key = new Preferences.Key<>(index);
      prefs.remove(key);
      return Unit.INSTANCE;
   }
}

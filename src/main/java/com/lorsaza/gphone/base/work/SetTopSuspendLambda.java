/*
 * Writes a JSONObject into a DataStore MutablePreferences as its JSON text under a string key.
 * invoke makes a copy bound to the preferences argument and runs the body at once, and that body
 * never suspends.
 */
package com.lorsaza.gphone.base.work;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.lorsaza.gphone.base.work.blWorkData$Extra$Data$_SetTop$2", f = "blWorkData.kt", l = {}, m = "invokeSuspend")
public final class SetTopSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public Object preferences;
   public final String key;
   public final JSONObject value;

   public SetTopSuspendLambda(String key, JSONObject value, Continuation<? super SetTopSuspendLambda> completion) {
      super(2, (Continuation) completion);
      this.key = key;
      this.value = value;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 must be a MutablePreferences, or the cast throws ClassCastException.
      return ((SetTopSuspendLambda) (Object) create((MutablePreferences) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation<Unit> create(Object receiver, Continuation<?> completion) {
      // Every copy carries the same key and value, so repeated edits write the same entry.
      SetTopSuspendLambda lambda = new SetTopSuspendLambda(this.key, this.value, (Continuation) completion);
      lambda.preferences = receiver;
      return (Continuation<Unit>) (Continuation) lambda;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the incoming result is a failure.
      ResultKt.throwOnFailure(result);
      MutablePreferences prefs = (MutablePreferences) this.preferences;
      // toString gives compact JSON text, so an object holding a=1 is stored as {"a":1}. Any
      // earlier value under the same key is replaced, and a reader must parse the text back.
      prefs.set(new Preferences.Key<>(this.key), this.value.toString());
      return Unit.INSTANCE;
   }
}

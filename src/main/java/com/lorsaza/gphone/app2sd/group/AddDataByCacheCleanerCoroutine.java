package com.lorsaza.gphone.app2sd.group;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine block that records the size history after a cache clean: it runs
 * addDataByCacheCleanerCoroutine.
 */
public final class AddDataByCacheCleanerCoroutine implements Function2<Object, Object, Object> {
    public final Context context;

    public AddDataByCacheCleanerCoroutine(Context context, Continuation<?> completion) {
        this.context = context;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return AddDataByCacheCleanerCoroutineKt.addDataByCacheCleanerCoroutine(context, (Continuation) continuation);
    }
}

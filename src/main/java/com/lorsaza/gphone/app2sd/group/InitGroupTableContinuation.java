package com.lorsaza.gphone.app2sd.group;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.MyAppsDb$Companion", f = "MyAppsDb.kt", l = 629, m = "_InitGroupTable")
public final class InitGroupTableContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final MyAppsDb.Companion this$0;

    public InitGroupTableContinuation(MyAppsDb.Companion companion, Continuation<? super InitGroupTableContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = companion;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters initAllTables with this continuation. The first argument is null, so
        // resumption depends on label and the stored result.
        return this.this$0.initAllTables(null, this);
    }
}

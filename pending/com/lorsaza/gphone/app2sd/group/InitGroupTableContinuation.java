package com.lorsaza.gphone.app2sd.group;

import unnamed.auc;
import unnamed.gbo;
import unnamed.ns;

@gbo(c = "com.lorsaza.gphone.app2sd.group.MyAppsDb$Companion", f = "MyAppsDb.kt", l = 629, m = "_InitGroupTable")
public final class InitGroupTableContinuation extends auc {
    public Object result;
    public int label;
    public final MyAppsDb.Companion this$0;

    public InitGroupTableContinuation(MyAppsDb.Companion companion, ns<? super InitGroupTableContinuation> continuation) {
        super((ns) continuation);
        this.this$0 = companion;
    }

    @Override
    public final Object 鸆(Object obj) {
        this.result = obj;
        // marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters _InitGroupTable with this continuation. The first argument is null, so
        // resumption depends on label and the stored result.
        return MyAppsDb.Companion._InitGroupTable(this.this$0, null, this);
    }
}

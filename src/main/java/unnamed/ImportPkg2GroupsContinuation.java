/*
 * Keeps the suspended state of the package-to-group import coroutine: the package list, database,
 * timestamp map, iterator and current package name survive each suspension. Resuming stores the
 * result, flags the label and calls collectTimestamps on the importer again with this object.
 */
package unnamed;

import androidx.collection.MutableObjectLongMap;

import com.lorsaza.gphone.app2sd.group.MyAppsDb;
import com.lorsaza.gphone.app2sd.group.PkgTimestampSync;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.app2sd.group.AppGroupImport", f = "AppGroupImport.kt", l = {109, 110, 116, 120}, m = "_ImportPkg2Groups")
public final class ImportPkg2GroupsContinuation extends ContinuationImpl {
    public List pkgNames;
    public MyAppsDb db;
    public Object result;
    public int label;
    public MutableObjectLongMap timestamps;
    public String pkgName;
    public Iterator iterator;
    public final PkgTimestampSync importer;

    public ImportPkg2GroupsContinuation(PkgTimestampSync pkgTimestampSync, Continuation<? super ImportPkg2GroupsContinuation> continuation) {
        super((Continuation) continuation);
        this.importer = pkgTimestampSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as a resume, so the callee continues from these saved fields
        // instead of starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.importer.collectTimestamps(null, this);
    }
}

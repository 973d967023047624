/*
 * Kotlin coroutine state for the suspending size-collection method. Its fields hold locals such as
 * the item list, its iterator and the current PackageStats across suspensions. invokeSuspend
 * stores the resumed value, marks the label and calls collectSizes again with this object so
 * execution continues from the saved label.
 */
package unnamed;

import android.content.pm.PackageStats;

import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.lorsaza.gphone.base.pm.internal.GetPackageSizeInfoV25AndBelow", f = "GetPackageSizeInfoV25AndBelow.kt", l = {123,172}, m = "_StartInThread")
public final class PackageSizeInfoContinuation extends ContinuationImpl
{
    public Object data;
    public String name;
    public Counter request;
    public List items;
    public Iterator iterator;
    public PackageStats sizeInfo;
    public Object result;
    public int label;
    public final PkgSizeLoader owner;

    public PackageSizeInfoContinuation(PkgSizeLoader owner, Continuation<? super PackageSizeInfoContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result)
        {
            this.result = result;
            // The sign bit marks this object as a resumed continuation, which lets collectSizes
            // tell it apart from a fresh caller continuation.
            this.label |= Integer.MIN_VALUE;
            return PkgSizeLoader.collectSizes(this.owner, null, this);
        }
}

// Stand-in for OkCredit's OkLayoutInflater (not served by Maven Central): holds the LayoutInflater
// that the inflate helpers in the tree (OkLayoutInflaterInflate.kt, InflateViewContinuation) use.
package tech.okcredit.layout_inflator;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class OkLayoutInflater {
    public final Lazy<LayoutInflater> inflater;

    public OkLayoutInflater(final Context context) {
        this.inflater = LazyKt.lazy(() -> LayoutInflater.from(context));
    }
}

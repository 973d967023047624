/*
 * Produces a CompositionResult when called, so the work can run on any executor that takes a
 * Callable; the view supplies both the context and the flag that picks the lookup key.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.concurrent.Callable;

// Loads the Lottie composition of the named asset for the given view.
public final class LottieLoadTask implements Callable<CompositionResult> {
    public final LottieAnimationView animationView;
    public final String animationName;

    public LottieLoadTask(LottieAnimationView animationView, String animationName) {
        this.animationView = animationView;
        this.animationName = animationName;
    }

    @Override
    public final CompositionResult call() {
        // With the view's 糲 flag set, "asset_" plus the name is passed as the third argument;
        // otherwise null is passed there.
        if (this.animationView.糲) {
            Context context = this.animationView.getContext();
            HashMap map = bhw.黂;
            return bhw.鷦(context, this.animationName, "asset_" + this.animationName);
        } else {
            return bhw.鷦(this.animationView.getContext(), this.animationName, null);
        }
    }
}

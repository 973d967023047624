/*
 * Loads a Lottie composition synchronously from a raw resource, wrapped as a Callable so the
 * caller decides which thread runs it. call reads the view's context and its cacheComposition flag
 * when the task runs, not when it is built.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.util.concurrent.Callable;

public final class AnimationLoader implements Callable<LottieResult>
{
    /**
     * Supplies both the Context used for the resource lookup and the cacheComposition flag checked
     * in call.
     */
    public final LottieAnimationView animationView;
    /**
     * Raw resource id, passed unchanged to both fromRawResSync overloads.
     */
    public final int resId;

    public AnimationLoader(LottieAnimationView animationView, int resId)
        {
            super();
            this.animationView = animationView;
            this.resId = resId;
        }

    @Override
    public final LottieResult call()
        {
            LottieResult result4;
            // The resource's cache key is used only when the view caches compositions.
            // Otherwise fromRawResSync receives null.
            if (this.animationView.cacheComposition)
                {
                    Context context = this.animationView.getContext();
                    result4 = LottieCompositionFactory.fromRawResSync(context, this.resId);
                }
            else
                {
                    result4 = LottieCompositionFactory.fromRawResSync(this.animationView.getContext(), this.resId, (String) null);
                }
            return result4;
        }
}

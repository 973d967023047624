package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

/**
 * Builds a Lottie composition from a resource for the given view.
 */
public final class AnimationLoader implements Callable<ResultHolder2>
{
    public final LottieAnimationView animationView;
    public final int resId;

    public AnimationLoader(LottieAnimationView animationView, int resId)
        {
            super();
            this.animationView = animationView;
            this.resId = resId;
        }

    @Override
    public final ResultHolder2 call()
        {
            ResultHolder2 result4;
            // A String from resolveConfig is passed only when the view caches compositions.
            // Otherwise fromRes receives null.
            if (this.animationView.cacheComposition)
                {
                    Context context = this.animationView.getContext();
                    result4 = CompositionFactory.fromRes(this.resId, context, CompositionFactory.resolveConfig(context, this.resId));
                }
            else
                {
                    result4 = CompositionFactory.fromRes(this.resId, this.animationView.getContext(), (String) null);
                }
            return result4;
        }
}

/*
 * Exposes a list of Lottie keyframes, a keyframe animation for them, and whether the source is
 * empty.
 */
package unnamed;

import java.util.List;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public interface KeyframeSource<K, A> {
    List<Keyframe<K>> getKeyframes();

    BaseKeyframeAnimation<K, A> getValueCallback();

    boolean isEmpty();
}

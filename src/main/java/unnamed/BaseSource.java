package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

/**
 * The keyframes of one animated property of a Lottie layer; createAnimation builds the animation
 * that runs over them.
 */
public abstract class BaseSource {
	public final List items;

	public BaseSource(List items) {
		this.items = items;
	}

	public abstract BaseKeyframeAnimation createAnimation();
}

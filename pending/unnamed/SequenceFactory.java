/*
 * Keeps a keyframe list and a kind code, and createAnimation builds the keyframe animation that
 * matches the code over that same list.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

public final class SequenceFactory extends BaseSource {

    public SequenceFactory(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        final List kframes = this.items;
        // Kinds 1, 3 and 4 all use TypedKeyframeAnimation, told apart by its second argument 0, 1
        // or 2; any kind outside 0 to 5 gets FallbackKeyframeAnimation.
        switch (this.kind) {
            case 0:
                return new BooleanKeyframeAnimation(kframes);
            case 1:
                return new TypedKeyframeAnimation(kframes, 0);
            case 2:
                return new IntegerKeyframeAnimation(kframes);
            case 3:
                return new TypedKeyframeAnimation(kframes, 1);
            case 4:
                return new TypedKeyframeAnimation(kframes, 2);
            case 5:
                return new FactoryKeyframeAnimation(kframes);
            default:
                return new FallbackKeyframeAnimation(kframes);
        }
    }
    
    /**
     * Set once in the constructor.
     */
    public final int kind;
}

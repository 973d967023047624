package unnamed;

import java.util.List;

public interface KeyframeSource<K, A> {
    /**
     * K is the keyframe type; getValueCallback works over K and A.
     */
    List<Keyframe<K>> getKeyframes();

    BaseKeyframeAnimation<K, A> getValueCallback();

    boolean isEmpty();
}

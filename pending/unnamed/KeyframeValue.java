/*
 * Holds either a value or value provider for a keyframe callback, or, when built from a list of
 * pairs, two parallel lists of animations. resolve stores two inputs in a shared holder and passes
 * it to getValue. Subclasses may override getValue; the base version ignores the holder and
 * returns value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class KeyframeValue {

    public final Object primary;

    public final Object value;

    /**
     * Set only by the list constructor, where it holds the animation from each pair's secondary
     * factory at the same index as primary.
     */
    public Object secondary;

    public KeyframeValue() {
        this.primary = new PairHolder<>();
        this.value = null;
    }

    public KeyframeValue(ValueProvider valueProvider) {
        this.primary = new PairHolder<>();
        this.value = valueProvider;
    }

    public KeyframeValue(List list) {
        this.value = list;
        this.primary = new ArrayList<>(list.size());
        this.secondary = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            ((List) this.primary).add(((AnimatablePair) list.get(i)).primary.createAnimation());
            SequenceFactory sequenceFactory = ((AnimatablePair) list.get(i)).secondary;
            ((List) this.secondary).add(sequenceFactory.createAnimation());
        }
    }

    /**
     * Requires primary to be a PairHolder, which only the no-argument and provider constructors
     * create; the same holder is overwritten on each call.
     */
    public final Object resolve(Object obj, Object obj2) {
        PairHolder pairHolder = (PairHolder) this.primary;
        pairHolder.first = obj;
        pairHolder.second = obj2;
        return getValue(pairHolder);
    }

    public Object getValue(PairHolder pairHolder) {
        return this.value;
    }
}

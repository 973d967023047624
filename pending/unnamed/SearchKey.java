/*
 * Immutable key that bundles a list of shape groups, a kind character, a weight and two strings.
 * Its hash is built only from kind, primary and secondary.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.ArrayList;
import java.util.List;

public final class SearchKey {
    public final List<ShapeGroup> items;
    public final char kind;
    public final double weight;
    public final String secondary;
    public final String primary;

    public SearchKey(ArrayList items, char kind, double weight, String secondary, String primary) {
        super();
        this.items = items;
        this.kind = kind;
        this.weight = weight;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Gives the same value hashCode returns, computed from the three fields alone. Kind 'a' (97)
     * enters as 3007, and a null secondary throws NullPointerException.
     */
    public static int hashOf(char kind, String primary, String secondary) {
        int result = HashUtils.combine(primary, kind * 31, 31);
        return secondary.hashCode() + result;
    }

    @Override
    public final int hashCode() {
        return hashOf(this.kind, this.primary, this.secondary);
    }

}

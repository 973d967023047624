/*
 * Mutable pair whose equality, hash and text depend on kind: kind 2 behaves as a value pair, and
 * any other kind falls back to Object's identity behavior.
 */
package unnamed;

import androidx.core.util.Pair;

public final class PairHolder2 {
    public Object second;
    public Object first;
    public final int kind;

    public PairHolder2(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean equals(Object o) {
        switch (kind) {
            case 2: {
                // Kind 2 is equal only to an androidx Pair whose first and second match, compared
                // null-safely.
                boolean z = o instanceof Pair;
                boolean z1 = false;
                if (z) {
                    Pair pair = (Pair) o;
                    Object o1 = pair.first;
                    Object o2 = this.first;
                    if (o1 == o2 || o1 != null && o1.equals(o2)) {
                        Object o3 = this.second;
                        Object o4 = pair.second;
                        if (o4 == o3 || o4 != null && o4.equals(o3)) {
                            z1 = true;
                        }
                    }
                }
                return z1;
            }
            default:
                return super.equals(o);
        }
    }

    @Override
    public final int hashCode() {
        switch (kind) {
            case 2: {
                Object o = this.first;
                // A null element counts as 0, and the two hashes are XORed, so two equal elements
                // cancel out: first and second both "a" hash to 0.
                int i = o == null ? 0 : o.hashCode();
                Object o1 = this.second;
                return i ^ (o1 != null ? o1.hashCode() : 0);
            }
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 2:
                // Prints the elements separated by a space, for example Pair{a b}.
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }
}

package unnamed;

/**
 * A unique marker value, compared by identity (as CachedResult does with CommonUtils.NO_DECISION),
 * that names itself when printed.
 */
public final class MarkerSymbol {
    public final int kind;
    public final String name;

    public MarkerSymbol(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}

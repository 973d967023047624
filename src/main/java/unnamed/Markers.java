/*
 * Declares two empty marker classes and a static field for each type.
 */
package unnamed;

public final class Markers {
    public static Marker nullMarker;
    public static EmptyValue emptyValue;

    public static final class EmptyValue {
    }

    public static final class Marker {
    }
}

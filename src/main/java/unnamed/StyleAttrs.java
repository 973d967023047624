/*
 * A fixed array, attrIds, of nine int values, and code indexing into it depends on their order.
 */
package unnamed;

public final class StyleAttrs {
    public static final int[] attrIds = new int[]{
            16842948,
            16842964,
            2130968790,
            2130969082,
            2130969544,
            2130969608,
            2130969688,
            2130969727,
            2130969728,
    };
}

/*
 * Holds two fixed int arrays, of two and four entries, used exactly as given.
 */
package unnamed;

public final class ThemeAttrs {
   public static final int[] themeAttrs = new int[]{2130969666, 2130969671};
   public static final int[] layoutAttrs = new int[]{2130968662, 2130968663, 2130968889, 2130968890};
}

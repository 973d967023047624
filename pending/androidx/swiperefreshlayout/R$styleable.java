/*
 * Static table holding one attribute resource id, kept as an int array for styled-attribute
 * lookups.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
  public static final int[] 黂 = {2130969747};
}

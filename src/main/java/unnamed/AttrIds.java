package unnamed;

import com.lorsaza.gphone.app2sd.R;

/**
 * Attribute id arrays used to read styled attributes.
 */

final public class AttrIds {

    /**
     * TypedArray indexes follow the order of each array.
     */
    public static final int[] pairAttrs = {R.attr.pairFirst, R.attr.pairSecond};
    public static final int[] singleAttr = {R.attr.singleAttr};
    public static final int[] platformAttr = {16842948};
    public static final int[] extraAttr = {R.attr.extraAttr};
}

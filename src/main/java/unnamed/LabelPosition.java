/*
 * Holds a label's text with its measured width and height.
 */
package unnamed;

public final class LabelPosition {
    public final String text;
    public final float height;
    public final float width;

    /**
     * The first float becomes width, the second height.
     */
    public LabelPosition(String str, float f, float f2) {
        this.text = str;
        this.height = f2;
        this.width = f;
    }
}

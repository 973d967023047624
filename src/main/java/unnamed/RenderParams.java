package unnamed;

/**
 * How a placeholder item of an InterleavedAdapter is drawn. The adapter fills it once per
 * position, and the view creators read it when they build the item's views.
 */
public final class RenderParams {
    public final int layoutType;
    /** The item's content is already loaded. */
    public boolean cached;
    /** The item carries media (an image or video) besides its text. */
    public boolean hasMedia;
    /** The views must be built again. */
    public boolean dirty;
    /** Without dirty, whether the container is rebuilt too. */
    public boolean reuse;
    /** Request the compact layout. */
    public boolean compact;
    /** The item is shown inside another row. */
    public boolean embedded;
    public boolean visible = true;

    public RenderParams(int layoutType) {
        this.layoutType = layoutType;
    }
}

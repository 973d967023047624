package unnamed;

/**
 * Creates the view properties of fragments and windows from view ids.
 */
public final class ViewPropertyFactory {
    private ViewPropertyFactory() {
    }

    public static <V extends android.view.View> ViewProperty<V> bind(int id) {
        return new ViewProperty<>(new ViewRef(id));
    }
}

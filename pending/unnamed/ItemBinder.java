package unnamed;

/**
 * Binds one item to a target; its position can be reassigned later.
 */
public interface ItemBinder {
    void bind(BinderHost.Target target);

    BinderSource<?> getSource();

    int getPosition();

    void setPosition(int i);
}

package unnamed;

/**
 * State container that can also produce a snapshot of itself.
 */
public interface MutableStateContainer<S> extends StateContainer<S> {
    MutableStateContainer<S> snapshot();
    iww toFlow();

}

package unnamed;

/**
 * Takes values through accept. As a Runnable it hands accept the value stored in it before it
 * was posted, so a handler can post, and cancel, the same instance.
 */
public abstract class ValueConsumer implements Runnable {
    public volatile Object value;

    public abstract void accept(Object value);

    public final void onValue(Object value) {
        accept(value);
    }

    @Override
    public final void run() {
        accept(value);
    }
}

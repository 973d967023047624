package unnamed;

/**
 * The names under which callers reach the shared main-looper handler; all are the same
 * MainHandler.handler.
 */
public final class Dispatcher2 {
    public static final MainHandler mainHandler = MainHandler.handler;
    public static final MainHandler MAIN = MainHandler.handler;
    public static final MainHandler main = MainHandler.handler;
    public static final MainHandler instance = MainHandler.handler;
    public static final MainHandler handler = MainHandler.handler;

    private Dispatcher2() {
    }
}

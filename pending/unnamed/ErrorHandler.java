/*
 * Adapts a handler and fixed state into a one-argument callback. Each test call runs the handler
 * through Base64Encoder.invokeCatching with that state, and any returned CallbackException is
 * passed with completer to ErrorDispatch.handle.
 */
package unnamed;

public final class ErrorHandler extends AbstractLambda implements ValuePredicate {
    public final ValuePredicate<Object, ffp> continuation;
    public final Object state;
    public final iww completer;

    public ErrorHandler(ValuePredicate<Object, ffp> continuation, Object state, iww completer) {
        super(1);
        this.continuation = continuation;
        this.state = state;
        this.completer = completer;
    }

    @Override
    public final Object test(Object cause) {
        ValuePredicate<Object, ffp> handler = this.continuation;
        CallbackException failure = Base64Encoder.invokeCatching(handler, this.state, null);
        if (failure != null) {
            iww context = this.completer;
            ErrorDispatch.handle(context, failure);
        }
        // The same ffp constant is returned whether or not a failure occurred.
        return ffp.黂;
    }

}

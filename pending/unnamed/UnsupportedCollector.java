package unnamed;

public final class UnsupportedCollector implements FlowCollector<Object> {
    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        // Every emission throws a NullPointerException.
        throw null;
    }
}

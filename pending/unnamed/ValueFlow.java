package unnamed;

public interface ValueFlow<T> {
    /**
     * The collector may accept T or any supertype of T.
     */
    Object collect(pe<? super T> collector, ns<? super ffp> continuation);
}

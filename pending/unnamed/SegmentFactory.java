/*
 * Singleton whose superclass receives gcs and the name and descriptor of createSegment, a function
 * from a long id and a ChannelSegment to a ChannelSegment; its method builds a new die from the
 * id, the previous segment, that segment's 襭 field and 0.
 */
package unnamed;

public final class SegmentFactory extends dxh implements gvl {
    public static final SegmentFactory INSTANCE = new SegmentFactory();

    public SegmentFactory() {
        super(2, gcs.class, "createSegment",
                "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
                1);
    }

    @Override
    public final Object 孎(Object id, Object previous) {
        long segmentId = ((Number) id).longValue();
        // A non-Number id or a previous that is not a die throws ClassCastException, and a null
        // previous throws NullPointerException when its 襭 field is read below.
        die prev = (die) previous;
        die<Object> marker = gcs.黂;
        die segment;
        segment = new die<>(segmentId, prev, prev.襭, 0);
        return segment;
    }
}

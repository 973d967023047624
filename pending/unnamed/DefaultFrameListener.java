package unnamed;

public final class DefaultFrameListener implements ScaledValueParser {
   public static final DefaultFrameListener INSTANCE = new DefaultFrameListener();

   @Override
   public final Object parse(ColorSource reader, float scale) {
      // Stateless, so the shared INSTANCE serves every caller. The scale is passed through
      // unchanged.
      return JsonParsers.parsePoint(reader, scale);
   }
}

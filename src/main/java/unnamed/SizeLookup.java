/*
 * Looks up a string key in the receiver's KeyIndex and returns that entry's data size as a Long.
 * It returns 0 when the key is missing or the size is not positive, e.g. -1 becomes 0.
 */
package unnamed;

public final class SizeLookup extends ReflectFieldReference implements ValuePredicate {
   @Override
   public final Object test(Object value) {
      String key = (String) value;
      AppSizeHistory history = (AppSizeHistory) ((KeyIndex) this.receiver).valuesByKey.get(key);
      long size = 0L;
      if (history != null) {
         long dataSize = history.dataSize;
         if (dataSize > 0L) {
            size = dataSize;
         }
      }

      return size;
   }

   public SizeLookup(int arity, Object receiver, Class owner, String name, String signature, int flags) {
      super(arity, receiver, owner, name, signature, flags);
   }
}

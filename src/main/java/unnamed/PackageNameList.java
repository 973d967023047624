package unnamed;

import java.util.Iterator;
import java.util.List;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

public final class PackageNameList {
   public static final List items;

   static {
      Iterator iterator = MiscHelpers.loadServices();
      IteratorIterable iterable = new IteratorIterable(iterator);
      Sequence source = iterable;
      // wrap only once so the source can be consumed a single time
      if(!(source instanceof ConstrainedOnceSequence)) {
         source = new ConstrainedOnceSequence(iterable);
      }

      // Filled once when the class loads. The service iterator is consumed here and never read
      // again.
      items = IterableUtils.toList(source);
   }
}

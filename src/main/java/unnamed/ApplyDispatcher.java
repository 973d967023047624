/*
 * Adapts ItemCounter's counting calls to ValuePredicate: test takes a continuation and passes it,
 * with the stored target and argument, to a routine picked by kind.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;

public final class ApplyDispatcher implements ValuePredicate {
   public final int           kind;
   public final ItemCounter   target;
   public final Object        arg;       // List, or LocaleRecord for kind 2

   public ApplyDispatcher(ItemCounter target, Object arg, int kind) {
      this.kind   = kind;
      this.target = target;
      this.arg    = arg;
   }

   @Override
   public final Object test(Object cont) {
      switch (this.kind) {
         case 0: return ItemCounter.countMatching(
            this.target,
            (List) this.arg,
            (Continuation) cont
         );
         case 1: return ItemCounter.countMatching(
            this.target,
            (List) this.arg,
            (Continuation) cont
         );
         // Only kind 2 calls countOneSuspend and casts arg to LocaleRecord; every other kind,
         // unknown values included, casts arg to List and calls countMatching, so an arg of the
         // wrong type throws ClassCastException.
         case 2: return ItemCounter.countOneSuspend(
            this.target,
            (LocaleRecord) this.arg,
            (Continuation) cont
         );
         case 3: return ItemCounter.countMatching(
            this.target,
            (List) this.arg,
            (Continuation) cont
         );
         default: return ItemCounter.countMatching(
            this.target,
            (List) this.arg,
            (Continuation) cont
         );
      }
   }
}

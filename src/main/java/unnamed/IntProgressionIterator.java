/*
 * Iterates an arithmetic progression from first toward last by step, for either sign of step. The
 * constructor decides whether the progression is empty, and hasNext turns false once the value
 * equal to last has been returned. The code assumes that stepping from first lands exactly on
 * last.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

   public final int step;
   public final int last;
   public boolean hasNext;
   public int next;


   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean hasElements;
      if(step > 0) {
         if(first <= last) {
            hasElements = true;
         } else {
            hasElements = false;
         }
      } else if(first >= last) {
         hasElements = true;
      } else {
         hasElements = false;
      }

      this.hasNext = hasElements;
      int start;
      if(!hasElements) {
         // An empty progression parks next at last with hasNext false, so nextInt throws. Example:
         // first 5, last 1, step 1 is empty.
         start = last;
      } else {
         start = first;
      }

      this.next = start;
   }

   @Override
   public final boolean hasNext() {
      return this.hasNext;
   }

   @Override
   public final int nextInt() {
      int value = this.next;
      // Reaching last ends the iteration without stepping further, so the value cannot overflow
      // past last.
      if(value == this.last) {
         if(!this.hasNext) {
            throw new NoSuchElementException();
         }

         this.hasNext = false;
      } else {
         this.next = this.step + value;
      }

      return value;
   }
}

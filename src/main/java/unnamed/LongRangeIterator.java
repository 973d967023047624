/*
 * Walks a long progression from start in fixed steps until it reaches a precomputed last element,
 * as a Kotlin LongIterator. It is empty when start already lies past the end in the step's
 * direction. Because it stops by matching last exactly, last must be reachable from start in whole
 * steps.
 */
package unnamed;

import java.util.NoSuchElementException;
import kotlin.collections.LongIterator;

public final class LongRangeIterator extends LongIterator
{
    public final long step;
    public final long last;
    public boolean hasMore;
    public long next;

    public LongRangeIterator(long start, long endValue, long step)
        {
            super();
            this.step = step;
            this.last = endValue;
            boolean hasMore = true;
            // For example, start 5, end 1 and step 1 give an empty iterator with next set to 1,
            // while step -2 from 5 to 1 yields 5, 3 and 1.
            if (this.step > 0L ? start > endValue : start < endValue)
                {
                    hasMore = false;
                }
            this.hasMore = hasMore;
            this.next = (this.hasMore ? start : endValue);
        }

    @Override
    public final boolean hasNext()
        {
            return this.hasMore;
        }

    @Override
    public final long nextLong()
        {
            final long next = this.next;
            // On reaching last, hasMore is cleared instead of adding the step, so nothing is added
            // past last; any further call throws NoSuchElementException.
            if (next == this.last)
                {
                    if (!this.hasMore)
                        {
                            throw new NoSuchElementException();
                        }
                    this.hasMore = false;
                }
            else
                {
                    this.next += this.step;
                }
            return next;
        }
}

package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.sequences.Sequence;

/**
 * The ranges of the text between delimiters, found lazily from startIndex on. The searcher gives
 * (index, matched delimiter) of the next delimiter or null. With a positive limit, the limit-th
 * range runs to the end of the text. An empty match moves the search on by one char.
 */
public final class DelimitedSequence implements Sequence<IntInterval> {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final BiFunc getNextMatch;

    public DelimitedSequence(CharSequence input, int startIndex, int limit, BiFunc getNextMatch) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.getNextMatch = getNextMatch;
    }

    @Override
    public Iterator<IntInterval> iterator() {
        return new Iterator<IntInterval>() {
            // -1 not yet calculated, 0 done, 1 nextItem holds the next range
            int nextState = -1;
            int currentStartIndex = Math.max(0, Math.min(startIndex, input.length()));
            int nextSearchIndex = currentStartIndex;
            IntInterval nextItem;
            int counter;

            private void calcNext() {
                if (nextSearchIndex < 0) {
                    nextState = 0;
                    nextItem = null;
                    return;
                }
                if ((limit > 0 && ++counter >= limit) || nextSearchIndex > input.length()) {
                    nextItem = new IntInterval(currentStartIndex, input.length() - 1, 1);
                    nextSearchIndex = -1;
                } else {
                    Pair match = (Pair) getNextMatch.apply(input, nextSearchIndex);
                    if (match == null) {
                        nextItem = new IntInterval(currentStartIndex, input.length() - 1, 1);
                        nextSearchIndex = -1;
                    } else {
                        int index = ((Number) match.getFirst()).intValue();
                        int length = ((String) match.getSecond()).length();
                        nextItem = new IntInterval(currentStartIndex, index - 1, 1);
                        currentStartIndex = index + length;
                        nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
                    }
                }
                nextState = 1;
            }

            @Override
            public boolean hasNext() {
                if (nextState == -1) {
                    calcNext();
                }
                return nextState == 1;
            }

            @Override
            public IntInterval next() {
                if (nextState == -1) {
                    calcNext();
                }
                if (nextState == 0) {
                    throw new NoSuchElementException();
                }
                IntInterval result = nextItem;
                nextItem = null;
                nextState = -1;
                return result;
            }
        };
    }
}

/*
 * A two-argument function that searches text, from a start index, for the earliest position where
 * any of the given strings occurs. At each position the candidates are tried in list order and the
 * first match wins. The result is a pair of that position and the matched candidate's length, or
 * null. A single candidate with case-sensitive matching goes through indexOfStringDefaults instead
 * of the position-by-position scan.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.ranges.IntProgression;

public final class StringIndexSearcher extends AbstractLambda implements
        BiFunc {

    /**
     * The order of the candidates decides which one wins when several match at the same position.
     */
    public final List<String> strings;
    public final boolean ignoreCase;

    public StringIndexSearcher(List<String> strings, boolean ignoreCase) {
        super(2);
        this.strings = strings;
        this.ignoreCase = ignoreCase;
    }

    // Finds the first of the strings occurring in the text at or after the start index
    // and returns (index, length of the match), or null when none occurs.
    @Override
    public final Object apply(Object text, Object start) {
        Pair pair;
        CharSequence charSequence = (CharSequence) text;
        int intValue = ((Number) start).intValue();
        List<String> candidates = strings;
        boolean ignoreCase = this.ignoreCase;
        // With exactly one candidate and exact case, a plain substring search replaces the
        // per-position loop.
        if (!ignoreCase && candidates.size() == 1) {
            int size = candidates.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String single = candidates.get(0);
            int indexOfStringDefaults = StringSearchKt.indexOfStringDefaults(charSequence, single, intValue, false, 4);
            // A negative index from the search means no occurrence, which gives null.
            if (indexOfStringDefaults >= 0) {
                Integer p = indexOfStringDefaults;
                pair = new Pair<>(p, single);
            } else {
                pair = null;
            }
        } else {
            // A negative start is clamped to 0 in this branch; for example, -3 starts the scan at
            // position 0.
            intValue = intValue < 0 ? 0 : intValue;
            // Positions from intValue up to range.getLast() inclusive are tried one at a time.
            IntProgression range = new IntInterval(intValue, charSequence.length(), 1);
            int last = range.getLast();
            // String text uses String.regionMatches directly. Any other CharSequence goes through
            // regionMatchesAt, with the same per-position logic.
            if (charSequence instanceof String) {
                if (intValue <= last) {
                    while (true) {
                        String target = null;
                        // Candidates are tried in list order at the current position. For example,
                        // with candidates ab then abc on the text xabc from 0, position 0 matches
                        // nothing and at position 1 ab matches first, giving (1, 2) even though
                        // abc also matches there.
                        Iterator<String> iterator = candidates.iterator();
                        while (iterator.hasNext()) {
                            String candidate = iterator.next();
                            String string = (String) charSequence;
                            int length = candidate.length();
                            // regionMatches returns false when the candidate would run past the
                            // end of the text, so a long candidate near the end simply fails to
                            // match.
                            boolean matches = !ignoreCase
                                    ? candidate.regionMatches(0, string, intValue, length)
                                    : candidate.regionMatches(ignoreCase, 0, string, intValue, length);
                            if (matches) {
                                target = candidate;
                                break;
                            }
                        }
                        if (target != null) {
                            Integer p0 = intValue;
                            pair = new Pair<>(p0, target);
                            break;
                        }
                        // Reaching last without a match ends the scan with null; otherwise the
                        // next position is tried.
                        if (intValue == last) {
                            pair = null;
                            break;
                        }
                        intValue++;
                    }
                } else {
                    // A start beyond last leaves nothing to scan.
                    pair = null;
                }
            } else {
                if (intValue <= last) {
                    while (true) {
                        String target = null;
                        Iterator<String> iterator = candidates.iterator();
                        while (iterator.hasNext()) {
                            String candidate = iterator.next();
                            if (StringSearchKt.regionMatchesAt(candidate, charSequence, intValue, candidate.length(), ignoreCase)) {
                                target = candidate;
                                break;
                            }
                        }
                        if (target != null) {
                            Integer p0 = intValue;
                            pair = new Pair<>(p0, target);
                            break;
                        }
                        if (intValue == last) {
                            pair = null;
                            break;
                        }
                        intValue++;
                    }
                } else {
                    pair = null;
                }
            }
        }
        if (pair != null) {
            // The matched string is dropped and only its length is returned with the position.
            return new Pair<>(pair.getFirst(), Integer.valueOf(((String) pair.getSecond()).length()));
        }
        return null;
    }
}

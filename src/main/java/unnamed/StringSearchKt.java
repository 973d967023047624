/*
 * String search and split helpers: index lookups for chars and substrings with optional case
 * folding, containment, removal of a prefix or of text up to a delimiter, whitespace trimming, and
 * splitting. Case-sensitive searches on a String use String.indexOf. Other searches scan a forward
 * IntInterval or a reversed IntProgression of start positions and test each one with region
 * matching. Splitting on several delimiters goes through a DelimitedSequence of index ranges.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;

public class StringSearchKt extends StringUtils {

   public static final int indexOfString(int startIndex, CharSequence text, String target, boolean ignoreCase) {
      // The fast path is taken only for a case-sensitive search in a String. Anything else scans
      // forward up to the text length.
      return !ignoreCase && text instanceof String?((String)text).indexOf(target, startIndex): indexOfCharSequence(text, target, startIndex, text.length(), ignoreCase, false);
   }

   /**
    * Bridge for default arguments: mask bit 2 forces start 0 and bit 4 forces a case-sensitive
    * search. Example: mask 6 ignores both passed values and searches from 0 with case kept.
    */
   public static int indexOfStringDefaults(CharSequence text, String target, int startIndex, boolean ignoreCase, int mask) {
      int start;
      if((mask & 2) != 0) {
         start = 0;
      } else {
         start = startIndex;
      }

      boolean ignore;
      if((mask & 4) != 0) {
         ignore = false;
      } else {
         ignore = ignoreCase;
      }

      return indexOfString(start, text, target, ignore);
   }

   public static boolean containsString(String text, String target) {
      boolean found;
      if(target instanceof String) {
         // Mask 2 searches from index 0 and keeps the passed ignoreCase of false.
         if(indexOfStringDefaults((CharSequence)text, target, 0, false, 2) >= 0) {
            found = true;
         } else {
            found = false;
         }
      } else {
         if(indexOfCharSequence((CharSequence)text, target, 0, text.length(), false, false) >= 0) {
            found = true;
         } else {
            found = false;
         }
      }

      return found;
   }

   /**
    * Throws with the value in the message, e.g. limit -1 gives "Limit must be non-negative, but
    * was -1".
    */
   public static final void requireNonNegativeLimit(int limit) {
      if(limit < 0) {
         String message = FirebaseComponents.concatInt("Limit must be non-negative, but was ", limit);
         throw new IllegalArgumentException(message.toString());
      }
   }

   public static CharSequence trimWhitespace(CharSequence text) {
      // Works in two phases: start moves right past leading whitespace, then end moves left past
      // trailing whitespace. Example: "  ab " stops with start 2 and end 3, giving "ab". Empty or
      // all-whitespace text leaves start past end, so the result is empty.
      int end = text.length() - 1;
      boolean startFound = false;
      int start = 0;

      while(start <= end) {
         int index;
         if(!startFound) {
            index = start;
         } else {
            index = end;
         }

         boolean whitespace = StorageUtils2.isWhitespaceOrSpace(text.charAt(index));
         if(!startFound) {
            if(!whitespace) {
               startFound = true;
            } else {
               ++start;
            }
         } else {
            if(!whitespace) {
               break;
            }

            --end;
         }
      }

      return text.subSequence(start, end + 1);
   }

   /**
    * The limit is checked first, then the delimiters are wrapped in a searcher. DelimitedSequence
    * produces the ranges, beginning at index 0.
    */
   public static DelimitedSequence splitToDelimiterSequence(CharSequence text, String[] delimiters, boolean ignoreCase, int limit) {
      requireNonNegativeLimit(limit);
      List delimiterList = Arrays.asList(delimiters);
      return new DelimitedSequence(text, 0, limit, new StringIndexSearcher(delimiterList, ignoreCase));
   }

   public static int indexOfChar(CharSequence text, char ch, int startIndex, boolean ignoreCase) {
      int index;
      if(!ignoreCase && text instanceof String) {
         index = ((String)text).indexOf(ch, startIndex);
      } else {
         char[] chars = new char[]{ch};
         if(!ignoreCase && text instanceof String) {
            index = ((String)text).indexOf(chars[0], startIndex);
         } else {
            // Fallback scan: a negative start becomes 0, each position up to the last index is
            // compared with equalsIgnoreCase, and -1 is returned when none matches.
            if(startIndex < 0) {
               startIndex = 0;
            }

            IntIterator iterator = (new IntInterval(startIndex, lastIndexOf(text), 1)).iterator();

            while(true) {
               if(!iterator.hasNext()) {
                  index = -1;
                  break;
               }

               int position = iterator.nextInt();
               char current = text.charAt(position);
               if(StorageUtils2.equalsIgnoreCase(chars[0], current, ignoreCase)) {
                  index = position;
                  break;
               }
            }
         }
      }

      return index;
   }

   public static String substringAfterDelimiter(String text, String delimiter) {
      // Mask 6 searches from 0 with case kept. Returns the text after the first delimiter, or the
      // whole text when it is absent. Example: "a=b=c" with "=" gives "b=c".
      int index = indexOfStringDefaults((CharSequence)text, delimiter, 0, false, 6);
      String result;
      if(index != -1) {
         result = text.substring(delimiter.length() + index, text.length());
      } else {
         result = text;
      }

      return result;
   }

   public static List splitByDelimiters(String text, String[] delimiters) {
      List result;
      // Fast path for one non-empty delimiter: the text is cut at each occurrence from left to
      // right, keeping empty pieces. Example: "a,,b" with "," gives ["a", "", "b"]. With no match
      // the result is a one-element list holding the whole text.
      if(delimiters.length == 1) {
         String delimiter = delimiters[0];
         if(delimiter.length() != 0) {
            requireNonNegativeLimit(0);
            int index = indexOfString(0, text, delimiter, false);
            if(index != -1) {
               List parts = new ArrayList(10);
               result = parts;
               int start = 0;

               do {
                  int found = index;
                  CharSequence part = text.subSequence(start, index);
                  parts.add(part.toString());
                  start = delimiter.length() + found;
                  index = indexOfString(start, text, delimiter, false);
               } while(index != -1);

               CharSequence rest = text.subSequence(start, text.length());
               parts.add(rest.toString());
               return result;
            }

            result = Collections.singletonList(text.toString());
            return result;
         }
      }

      // General path: the list's starting capacity comes from the size of the wrapped sequence.
      // Each range in the sequence is then turned into a substring, with last + 1 as the exclusive
      // end.
      DelimitedSequence sequence = splitToDelimiterSequence(text, delimiters, false, 0);
      IterableWrapper iterable = new IterableWrapper(sequence);
      List pieces = new ArrayList(IterableUtils2.sizeOf(iterable));
      result = pieces;
      Iterator iterator = sequence.iterator();

      while(iterator.hasNext()) {
         IntProgression range = (IntInterval)iterator.next();
         CharSequence piece = text.subSequence(range.getFirst(), range.getLast() + 1);
         pieces.add(piece.toString());
      }

      return result;
   }

   /**
    * Gives -1 for empty text.
    */
   public static final int lastIndexOf(CharSequence text) {
      return text.length() - 1;
   }

   /**
    * Compares the first length chars of text with other, starting at otherOffset. Returns false
    * when the offset is negative or either side is too short. Example: text "bc", other "abcd",
    * offset 1, length 2 matches.
    */
   public static final boolean regionMatchesAt(CharSequence text, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
      boolean matches;
      if(otherOffset >= 0 && text.length() - length >= 0 && otherOffset <= other.length() - length) {
         matches = true;
         for(int i = 0; i < length; ++i) {
            char current = text.charAt(i);
            if(!StorageUtils2.equalsIgnoreCase(current, other.charAt(otherOffset + i), ignoreCase)) {
               matches = false;
               break;
            }
         }
      } else {
         matches = false;
      }

      return matches;
   }

   public static String removePrefix(String prefix, String text) {
      String result;
      // Argument order is prefix first. Text without the prefix comes back unchanged.
      if(text.startsWith(prefix)) {
         result = text.substring(prefix.length());
      } else {
         result = text;
      }

      return result;
   }

   /**
    * last picks the direction. A forward scan clamps start to 0 and the end to the text length. A
    * backward scan clamps start to the last index and steps down to an end clamped at 0. Example:
    * a forward search for "b" in "abc" tries 0, then 1, and returns 1.
    */
   public static final int indexOfCharSequence(CharSequence text, CharSequence target, int startIndex, int endIndex, boolean ignoreCase, boolean last) {
      IntProgression range;
      if(!last) {
         if(startIndex < 0) {
            startIndex = 0;
         }

         int end;
         if(endIndex > text.length()) {
            end = text.length();
         } else {
            end = endIndex;
         }

         range = new IntInterval(startIndex, end, 1);
      } else {
         int lastIndex = lastIndexOf(text);
         if(startIndex > lastIndex) {
            startIndex = lastIndex;
         }

         int end;
         if(endIndex < 0) {
            end = 0;
         } else {
            end = endIndex;
         }

         range = IntProgression.Companion.fromClosedRange(startIndex, end, -1);
      }

      int step;
      int limit;
      int index;
      if(text instanceof String && target instanceof String) {
         step = range.getStep();
         limit = range.getLast();
         index = range.getFirst();
         // Empty progression: a positive step with first past last, or a negative step with last
         // past first, returns -1 at once.
         if((step <= 0 || index > limit) && (step >= 0 || limit > index)) {
            return -1;
         }

         while(true) {
            String targetString = (String)target;
            String textString = (String)text;
            int length = target.length();
            boolean matches;
            if(!ignoreCase) {
               // String.regionMatches compares target from 0 with text at index. It is false when
               // the region runs past either string.
               matches = targetString.regionMatches(0, textString, index, length);
            } else {
               matches = targetString.regionMatches(ignoreCase, 0, textString, index, length);
            }

            if(matches) {
               return index;
            }

            // Stops after testing the final position. Otherwise it moves one step forward or
            // backward.
            if(index == limit) {
               return -1;
            }

            index += step;
         }
      } else {
         step = range.getStep();
         limit = range.getLast();
         index = range.getFirst();
         if((step <= 0 || index > limit) && (step >= 0 || limit > index)) {
            return -1;
         }

         while(true) {
            // Inputs that are not Strings go through regionMatchesAt, with target as the compared
            // text and text as the searched one.
            boolean matches = regionMatchesAt(target, text, index, target.length(), ignoreCase);
            if(matches) {
               return index;
            }

            if(index == limit) {
               return -1;
            }

            index += step;
         }
      }
   }
}

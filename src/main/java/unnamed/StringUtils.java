/*
 * String helpers: a case-insensitive comparison that treats two nulls as equal, a literal
 * replace-all built on StringSearchKt.indexOfString, and a blank test that checks every character
 * with StorageUtils2.isWhitespaceOrSpace.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

import kotlin.collections.IntIterator;

public class StringUtils
{
	public static boolean equalsNullSafe(String one, String two)
	{
		if(one==null)
		{
			return two==null;
		}
		else
		{
			return one.equalsIgnoreCase(two);
		}
	}

	public static String replaceAllLiteral(String inputString, String replace, String with) {
		int nMatch = StringSearchKt.indexOfString(0,inputString,replace,false);
		if(nMatch>=0) {
			int step = replace.length();
			// An empty pattern still moves the search forward by one position, so the loop cannot
			// stall.
			if (step < 1)
				step=1;
			int capacity = inputString.length() - replace.length() + with.length();
			// A negative capacity means the int sum overflowed, which is reported as
			// OutOfMemoryError.
			if (capacity < 0)
				throw new OutOfMemoryError();
			StringBuilder builder = new StringBuilder(capacity);
			int matchStart = 0;
			do
			{
				builder = builder.append(inputString,matchStart,nMatch).append(with);
				matchStart = nMatch + replace.length();
				// Stops once a match sits at the very end of the input, which only an empty
				// pattern can reach.
				if(nMatch >= inputString.length())
					break;
				nMatch = StringSearchKt.indexOfString(nMatch+step, inputString, replace, false);
			} while(nMatch>0);
			// Example: replacing "." with "-" in "a.b.c" appends "a-" for the match at 1 and
			// searches from 2. It appends "b-" for the match at 3, finds nothing from 4, then
			// appends the tail "c" to give "a-b-c".
			return builder.append(inputString,matchStart,inputString.length()).toString();
		}
		return inputString;
	}


	public static boolean isBlank(CharSequence text)
	{
		boolean z;
		// Empty text counts as blank; null text throws NullPointerException here.
		if (text.length() != 0) {
			z = true;
			Iterable intRange = new IntInterval(0, text.length() - 1,1);
			if (!(intRange instanceof Collection) || !((Collection) intRange).isEmpty()) {
				Iterator it = intRange.iterator();
				while (it.hasNext()) {
					char charAt = text.charAt(((IntIterator) it).nextInt());
					if (!StorageUtils2.isWhitespaceOrSpace(charAt)) {
						z = false;
						break;
					}
				}
			}
		} else {
			z = true;
		}
		return z;
	}
}

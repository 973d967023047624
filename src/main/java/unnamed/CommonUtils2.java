/*
 * Small static helpers for null-tolerant equality, int comparison, string joining and cutting a
 * stack trace.
 */
package unnamed;

import java.util.Arrays;

public final class CommonUtils2 { // NOPMD

	public static boolean objectsEqual(Object a, Object b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	public static int compareInts(int x, int y) {
		return (x < y) ? -1 : ((x == y) ? 0 : 1);
	}

	public static String concatString(Object a, String b) {
		return b + a;
	}

	public static void trimStackTrace(String className, RuntimeException npe) {
		final StackTraceElement[] elem = npe.getStackTrace();
		int lastIndex = -1;

		final int elemCount = elem.length;
		for (int i = 0; i < elemCount; ++i) {
			if (className.equals(elem[i].getClassName())) {
				lastIndex = i;
			}
		}

		// Keeps only frames after the last one of className; for [A, B, A, C] and A this leaves
		// [C], and with no match the trace is unchanged.
		npe.setStackTrace(Arrays.copyOfRange(elem, lastIndex + 1, elemCount));
	}

	static final public class EmptyHolder {
	}
}

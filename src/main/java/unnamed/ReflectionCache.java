/*
 * Holds reflected Method handles in three-slot MethodTable objects. emptyMethods is a shared table
 * with all slots null. cachedMethods is a static slot that starts null.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectionCache {

	public static final MethodTable emptyMethods = new MethodTable(null, null, null);
	public static MethodTable cachedMethods;

	public static final class MethodTable {
		public final Method primaryMethod;
		public final Method secondaryMethod;
		public final Method tertiaryMethod;

		public MethodTable(Method primaryMethod,
					Method secondaryMethod,
					Method tertiaryMethod) {
			this.primaryMethod = primaryMethod;
			this.secondaryMethod = secondaryMethod;
			this.tertiaryMethod = tertiaryMethod;
		}
	}
}

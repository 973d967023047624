/*
 * Chooses Kotlin's full reflection factory when it can be loaded by name and the plain factory
 * otherwise, then wraps Java classes as KClass references.
 */
package unnamed;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public final class ReflectionHelper {
	public static final ReflectionFactory factory;
	public static final KClass[] emptyArray;

	static {
		ReflectionFactory reflectionFactory = null;
		try {
			reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
		}
		factory = reflectionFactory != null ? reflectionFactory : new ReflectionFactory();
		emptyArray = new KClass[0];
	}

	public static KClass getOrCreateKotlinClass(Class cls) {
		factory.getClass();
		return new ClassReference(cls);
	}
}

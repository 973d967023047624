package unnamed;

public final class ReflectionHelper {
	public static final ReflectionFactory factory;
	public static final TypeRef[] emptyArray;

	static {
		// Uses the full Kotlin reflection factory when that class can be loaded and cast.
		// Otherwise it uses the plain one.
		ReflectionFactory reflectionFactory = null;
		try {
			reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
		} catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException unused) {
		}
		factory = reflectionFactory != null ? reflectionFactory : new ReflectionFactory();
		emptyArray = new TypeRef[0];
	}

	public static ClassRef getOrCreateKotlinClass(Class cls) {
		// Only forces a null check on the factory; the class reference is built directly.
		factory.getClass();
		return new ClassRef(cls);
	}
}

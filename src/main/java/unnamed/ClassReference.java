/*
 * Wraps a Java Class as a ClassProvider. Two references are equal when their wrapped classes are
 * equal, and the hash is the class's own hash. toString appends a note that Kotlin reflection is
 * unavailable.
 */
package unnamed;

public final class ClassReference implements ClassProvider {
    public final Class<?> javaClass;

    public ClassReference(Class c) {
        javaClass = c;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof ClassReference && CommonUtils2.objectsEqual(this.javaClass, ((ClassReference) o).javaClass);
    }

    @Override
    public final int hashCode() {
        return javaClass.hashCode();
    }

    @Override
    public final String toString() {
        return javaClass.toString() + " (Kotlin reflection is not available)";
    }

    @Override
    public final Class<?> getProvidedClass() {
        return javaClass;
    }
}

package unnamed;

/**
 * Implemented by objects that expose exactly one Class through getProvidedClass.
 */
public interface ClassProvider
{
	/**
	 * Return the Java {@link Class} this object provides.
	 */
	public Class<?> getProvidedClass();
}

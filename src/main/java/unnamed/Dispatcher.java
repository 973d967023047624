package unnamed;

/**
 * Marks what a native ad loader reports to (lists, ad views, fragments); the loader holds it
 * weakly and calls no method on it here.
 */
public interface Dispatcher {
}

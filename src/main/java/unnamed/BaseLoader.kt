package unnamed

/**
 * Base of the loaders that read the app's database.
 */
abstract class BaseLoader

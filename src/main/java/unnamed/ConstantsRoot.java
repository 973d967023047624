package unnamed;

/**
 * Base of the constant holders (IntConstants); it holds nothing itself.
 */
public class ConstantsRoot {
}

package unnamed;

/**
 * Base of the holders that keep the views of one placeholder row of an interleaved list.
 */
public abstract class BaseViewHolder {
}

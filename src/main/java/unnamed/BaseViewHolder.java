package unnamed;

/**
 * Base of the holders that keep the views of one placeholder row of an interleaved list: the
 * ContainerHolder of ViewHolderAdapter's rows (as ViewAdapter's rows use ContainerHolder itself).
 */
public abstract class BaseViewHolder extends ContainerHolder {
}

package unnamed;

/**
 * One row of table _pkg_group: the package with row id pkgId belongs to the group groupId.
 */
public final class CategoryEntry {
    public final long pkgId;
    public final long groupId;

    public CategoryEntry(long pkgId, long groupId) {
        this.pkgId = pkgId;
        this.groupId = groupId;
    }
}

package unnamed

/**
 * Room access to table _pkg_group, which puts packages (pid) into groups (gid); BaseDao adds the
 * writes.
 */
abstract class AppPkgGroupDao : BaseDao<CategoryEntry>() {
    abstract fun getByGid(gid: Long): List<CategoryEntry>

    abstract fun getAll(): List<CategoryEntry>

    abstract suspend fun deleteAll()

    abstract suspend fun deleteByPids(pids: List<Long>): Int
}

package unnamed

/**
 * Base of the Room DAOs: the writes that each generated implementation supplies. It fills
 * ItemCounter's members with them, so every DAO gets ItemCounter's upsert (insert, then update
 * the rows whose insert returned -1).
 */
abstract class BaseDao<T> : ItemCounter<T>() {
    abstract suspend fun insert(item: T): Long
    abstract suspend fun update(item: T): Int
    abstract suspend fun insertAll(items: List<T>): LongArray
    abstract suspend fun updateAll(items: List<T>): Int
    abstract suspend fun deleteAll(items: List<T>): Int

    override suspend fun countAll(items: List<T>): Int = updateAll(items)
    override suspend fun countOf(item: T): Int = update(item)
    override suspend fun sizeOf(item: T): Long = insert(item)
    override suspend fun sizesOf(items: List<T>): LongArray = insertAll(items)
}

package unnamed

abstract class ItemCounter<T> {
    abstract suspend fun countAll(items: List<T>): Int
    abstract suspend fun countOf(item: T): Int

    open suspend fun count(items: List<T>): Int = countCached(items)

    /**
     * Each item with a cached size counts as 1; only the rest go to countAll. Sizes [5, -1, 3]
     * give 2 plus countAll of one item.
     */
    private suspend fun countCached(items: List<T>): Int {
        val sizes = sizesOf(items)
        var cacheHit = 0
        val needCount = arrayListOf<T>()
        for (i in sizes.indices) {
            if (sizes[i] == -1L) {
                needCount.add(items[i])
            } else {
                cacheHit++
            }
        }
        // Skips countAll when every item is cached.
        if (needCount.isEmpty()) {
            return cacheHit
        }
        return countAll(needCount) + cacheHit
    }

    open suspend fun countOne(item: T): Int = countOneCached(item)

    private suspend fun countOneCached(item: T): Int {
        if (sizeOf(item) != -1L) {
            return 1 //cache hit
        }
        return countOf(item)
    }

    // a size of -1 means there is no cached count result
    abstract suspend fun sizeOf(item: T): Long
    abstract suspend fun sizesOf(items: List<T>): LongArray

    companion object {
        /**
         * count's and countOne's own work, not their overrides, for the Java callers that run
         * them in a transaction or resume them with a continuation.
         */
        @JvmStatic
        suspend fun <T> countMatching(counter: ItemCounter<T>, items: List<T>): Int = counter.countCached(items)

        @JvmStatic
        suspend fun <T> countOneSuspend(counter: ItemCounter<T>, item: T): Int = counter.countOneCached(item)
    }
}

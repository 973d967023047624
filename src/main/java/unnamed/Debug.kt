package unnamed

/**
 * Debug output.
 */
object Debug {
    /** Prints the calling thread's stack, to show where a load started. */
    fun dump() = Thread.dumpStack()
}

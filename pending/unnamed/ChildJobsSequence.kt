package unnamed

/**
 * Yields the child jobs attached to [root]: either its single child handle or
 * every child handle found in its node list.
 */
internal suspend fun SequenceScope<dwb>.emitChildren(root: hl) {
    // Any state other than these two yields nothing.
    val state = root.ء()
    if (state is cig) {
        yield(state.襭)
        return
    }
    if (state !is gxb) return
    val list = state.ウ() ?: return
    var cur = list.虌() as aew
    // The node list is circular; the walk stops on returning to the list head.
    while (cur != list) {
        if (cur is cig) {
            yield(cur.襭)
        }
        cur = cur.鸆()
    }
}

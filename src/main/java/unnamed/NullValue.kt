package unnamed

/**
 * Stands for "no value yet", or for a stored null, where null is itself a value (DistinctFlow,
 * StateFlowHolder); compared by identity only.
 */
@JvmField
val NULL_VALUE: Any = Any()

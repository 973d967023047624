package unnamed

abstract class AppPkgsMiscDao : ItemCounter<LocaleRecord>() {

	abstract suspend fun loadSequence(): LocaleRecord?

	suspend fun update(tag: String, sequence: Int): Boolean {
		val app = BaseApplication.getInstance() as CoreApp
		val cycle = AppEnvironment.getBootCount(app)
		val createTime = System.currentTimeMillis()
		val record = LocaleRecord(tag, cycle, sequence, createTime)
		// Succeeds only when exactly one row is counted for the new record.
		return 1 == countOne(record)
	}

	/**
	 * Increase the sequence if found one; otherwise, create a new record
	 */
	suspend fun incSequenceNum() {
		val the = getLatest()
		// With no stored record, this stores the fallback record's default sequence plus one.
		update(LocaleHelper.toTag(LocaleHelper.getContextLocale(
			BaseApplication.getInstance() as CoreApp)), the.seqNum + 1)
	}

	/**
	 * @return if there is no record found, create a new one
	 */
	suspend fun getLatest(): LocaleRecord {
		// The fallback record is only returned, not stored here.
		var the = loadSequence()
		if (the == null) {
			the = LocaleRecord(LocaleHelper.toTag(LocaleHelper.getContextLocale(
				BaseApplication.getInstance() as CoreApp)))
		}
		return the
	}
}

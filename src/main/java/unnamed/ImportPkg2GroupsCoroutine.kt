package unnamed

import androidx.collection.MutableObjectLongMap

import com.lorsaza.gphone.app2sd.group.MyAppsDb

/**
 * Adds each package of [pkgNames] to its group.
 *
 * [groups] is group name to Id mapping.
 */
internal suspend fun _ImportPkg2Groups(
	pkgNames: List<Pair<String, String>>,
	groups: MutableObjectLongMap<String>,
	db: MyAppsDb,
	total: Counter
) {
	// Each pair is destructured as group name, then package name.
	for ((t, g) in pkgNames) {
		val gId = groups[t]
		// A group ID of 0 is treated as no group, and that entry is skipped.
		if (0L == gId) {
			LogBuffer.append2("AppGroupImport: failed to get the group ID of group [$t]")
			continue
		}
		val pkg = db.getPackageDao().findPkgByName(g)
		if (null == pkg) continue
		val pkg2Grp = CategoryEntry(pkg.id, gId)
		val ret = db.getAppSizeDao().sizeOf(pkg2Grp)
		// Only results other than -1 are counted.
		if (-1L != ret) ++total.value
	}
}

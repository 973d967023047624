/*
 * Makes sure the predefined groups with ids 1 and 2 exist, inserting only the missing ones. It
 * returns how many were added: 0 when both exist, otherwise 1 or 2.
 */
package com.lorsaza.gphone.app2sd.group

import com.lorsaza.gphone.app2sd.R
import unnamed.CoreApp
import unnamed.BaseApplication
import unnamed.AppGroup
import java.util.ArrayList

internal suspend fun MyAppsDb.initGroupTableNewAppGroupsCoroutine() : Int =
run whole@ {
	var hasG1 = false
	var hasG2 = false
	// Only ids 1 and 2 are queried, so other groups never affect the flags.
	for (group in getGroupDao().filterItems(listOf(1L, 2L))) {
		when (group.groupId) {
			1L -> {
				hasG1 = true
			}
			2L -> {
				hasG2 = true
			}
		}
	}
	if (hasG1 && hasG2) {
		return@whole 0
	}

	// create predefined groups
	val app = BaseApplication.getInstance() as CoreApp
	val groupNamePrefix = app.getString(R.string.group_name_template)
	val toAdd = ArrayList<AppGroup>()
	if (!hasG1) {
		// Names are the localized template followed by the id, such as the template plus "1".
		toAdd.add(AppGroup(1L, groupNamePrefix + "1", false))
	}
	if (!hasG2) {
		toAdd.add(AppGroup(2L, groupNamePrefix + "2", false))
	}
	getGroupDao().insertAll(toAdd)
	return@whole toAdd.size
}

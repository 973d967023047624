/*
 * Runs the block on the big input stored for this work UUID, then removes that entry from the data
 * store even when the block throws.
 */
package com.lorsaza.gphone.base.work

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.ListenableWorker
import java.util.UUID
import org.json.JSONObject

suspend fun getAndRemoveBigInput(uuid: UUID, block: suspend (JSONObject) -> ListenableWorker.Result): ListenableWorker.Result
{
	try {
		return block(blWorkData.BigInputData.get(uuid))
	} finally {
		blWorkData.DATA_STORE.dataStore.edit {
			it.remove(stringPreferencesKey(uuid.toString()))
		}
	}
}

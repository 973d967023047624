/*
 * Prepends a time to the key's ':f' array, which grows to at most five entries, newest first:
 * [a,b,c,d,e] becomes [t,a,b,c,d]; the JSON is then saved and returned.
 */
package com.lorsaza.gphone.base.work

import org.json.JSONArray
import org.json.JSONObject

suspend fun setLastEnqueueTime(key: String, time: Long): JSONObject
{
	val json = blWorkData.Data.getWorkData(key)

	var jarr = json.optJSONArray(":f")
	if (null == jarr) {
		jarr = JSONArray()
	}
	for (i in Math.min(4, jarr.length()) downTo 1) { // 上一个值放到下一位位置, 腾出最前一个位置
		jarr.put(i, jarr.get(i - 1))
	}
	jarr.put(0, time)

	json.put(":f", jarr)
	blWorkData.Data.saveWorkData(key, json)
	return json
}

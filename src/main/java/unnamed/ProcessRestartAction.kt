/*
 * Takes three numeric flags and, unless all three equal 1, broadcasts a command carrying the
 * current pid to the restart receiver, then finishes the context if it is an Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jakewharton.processphoenix.blProcessPhoenixReceiver

class ProcessRestartAction(val context: AppBase) :
	(Any?, Any?, Any?) -> Any? {
	override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
		// Each argument must be a Number, or the cast throws.
		val onProc = (o1 as Number).toInt()
		val online = (o2 as Number).toInt()
		val uploading = (o3 as Number).toInt()
		if (onProc != 1 || online != 1 || uploading != 1) {
			val pid = android.os.Process.myPid()
			if (pid != 0) {
				val ctx: Context = context
				val intent = Intent(ctx, blProcessPhoenixReceiver::class.java)
				intent.action = "com.lorsaza.gphone.base.processphoenix.ActionCmd"
				intent.putExtra("c", 1)
				intent.putExtra("pid", pid)
				ctx.sendBroadcast(intent)
				if (ctx is Activity) {
					ctx.finish()
				}
			}
		}
		return Unit
	}
}

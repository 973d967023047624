package com.jakewharton.processphoenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that acts only on a non-null intent with the matching action and command
 * extra 1. For such an intent it kills the process named by the pid extra and then exits its own
 * process.
 */
public final class blProcessPhoenixReceiver extends BroadcastReceiver
{
	public static final int 黂;

	static
	{
		黂 = 0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ((intent != null) && (context != null) && "com.lorsaza.gphone.base.processphoenix.ActionCmd".equals(intent.getAction())
		&& (intent.getIntExtra("c", 0) == 1))
		{
			final int pid = intent.getIntExtra("pid", 0);
			// A pid of 0, which is also the value when the extra is missing, skips both the kill
			// and the exit.
			if (pid != 0)
			{
				try
				{
					// Errors are swallowed so that the exit below still runs even if the kill
					// throws.
					android.os.Process.killProcess(pid);
				}
				catch (Throwable ignored)
				{
				}
				
				try
				{
					Runtime.getRuntime().exit(0);
				}
				catch (Throwable ignored)
				{
				}
			}
		}
	}
}

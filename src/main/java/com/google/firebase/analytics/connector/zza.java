package com.google.firebase.analytics.connector;

import java.util.concurrent.Executor;

/**
 * Shared executor that runs each command at once on the calling thread, inside execute, with no
 * queue.
 */
public final class zza implements Executor
{
	public static final zza INSTANCE;

	static
	{
		INSTANCE = new zza();
	}
	
	private zza()
	{

	}

	@Override
	public final void execute(Runnable command)
	{
		command.run();
	}
}

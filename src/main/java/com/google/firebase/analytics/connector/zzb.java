package com.google.firebase.analytics.connector;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

/**
 * Shared single-instance event handler whose handle method never returns normally, because it
 * always throws after touching the event.
 */
public final class zzb implements EventHandler
{
	public static final zzb INSTANCE;

	static
	{
		INSTANCE = new zzb();
	}
	
	private zzb()
	{
		
	}

	@Override
	public final void handle(Event event)
	{
		event.getClass();
		throw null;
	}
}

package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ean implements Runnable
{
	public final int 躩;
	public final Object 齤;
	public final Object 鼵;

	/**
	 * kind selects the action in run(): 0 sets an OptionalProvider, 1 adds to a LazySet, and any
	 * other value passes an event to a handler.
	 */
	public ean(Object target, int kind, Object value)
	{
		this.躩 = kind;
		this.齤 = target;
		this.鼵 = value;
	}
	
	private final void 黂()
	{
		OptionalProvider provider = (OptionalProvider) 齤;
		Provider provider2 = (Provider) 鼵;
		// set() works only while the provider still holds its initial empty delegate, so only the
		// first call succeeds; it calls the waiting handler after releasing its lock.
		provider.set(provider2);
	}

	@Override
	public final void run()
	{
		switch (躩)
		{
			case 0:
			{
				黂();
				break;
			}
			case 1:
			{
				LazySet lazySet = (LazySet) 齤;
				Provider provider = (Provider) 鼵;
				// Until the set is filled, providers are queued; after that, their values are
				// added at once.
				lazySet.add(provider);
				break;
			}
			default:
			{
				Map.Entry entry = (Map.Entry) 齤;
				Event event = (Event) 鼵;
				EventHandler eventHandler = (EventHandler) entry.getKey();
				eventHandler.handle(event);
				break;
			}
		}
	}
}

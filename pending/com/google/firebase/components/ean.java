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
		// provide() works only while the field still holds the initial 襺 value, so only the first
		// call succeeds.
		if (provider.鷦 != OptionalProvider.襺)
		{
			throw new IllegalStateException("provide() can be called only once.");
		}
		Deferred.DeferredHandler handler;
		// The handler is taken and cleared under the lock but called after the lock is released.
		synchronized (provider)
		{
			handler = provider.黂;
			provider.黂 = null;
			provider.鷦 = provider2;
		}
		handler.鷦(provider2);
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
				synchronized (lazySet)
				{
					// Until the set is filled, providers are queued; after that, their values are
					// added at once.
					if (lazySet.鷦 == null)
					{
						lazySet.黂.add(provider);
					}
					else
					{
						lazySet.鷦.add(provider.get());
					}
				}
				break;
			}
			default:
			{
				Map.Entry entry = (Map.Entry) 齤;
				Event event = (Event) 鼵;
				EventHandler eventHandler = (EventHandler) entry.getKey();
				eventHandler.黂(event);
				throw null;
			}
		}
	}
}

package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ean implements Runnable
{
	public final int kind;
	public final Object target;
	public final Object value;

	/**
	 * kind selects the action in run(): 0 sets an OptionalProvider, 1 adds to a LazySet, and any
	 * other value passes an event to a handler.
	 */
	public ean(Object target, int kind, Object value)
	{
		this.kind = kind;
		this.target = target;
		this.value = value;
	}
	
	private final void setProvider()
	{
		OptionalProvider provider = (OptionalProvider) target;
		Provider provider2 = (Provider) value;
		// set() works only while the provider still holds its initial empty delegate, so only the
		// first call succeeds; it calls the waiting handler after releasing its lock.
		provider.set(provider2);
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
			case 0:
			{
				setProvider();
				break;
			}
			case 1:
			{
				LazySet lazySet = (LazySet) target;
				Provider provider = (Provider) value;
				// Until the set is filled, providers are queued; after that, their values are
				// added at once.
				lazySet.add(provider);
				break;
			}
			default:
			{
				Map.Entry entry = (Map.Entry) target;
				Event event = (Event) value;
				EventHandler eventHandler = (EventHandler) entry.getKey();
				eventHandler.handle(event);
				break;
			}
		}
	}
}

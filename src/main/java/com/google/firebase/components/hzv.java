package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Provider that builds a new component on every get. It calls the component's factory with a
 * RestrictedComponentContainer that wraps the component and the runtime.
 */
public final class hzv implements Provider
{
	public final ComponentRuntime runtime;
	public final Component component;

	public hzv(ComponentRuntime runtime, Component component)
	{
		this.runtime = runtime;
		this.component = component;
	}

	@Override
	public final Object get()
	{
		ComponentRuntime runtime = this.runtime;
		// This getClass call only makes a null runtime fail here, before the factory is reached.
		runtime.getClass();
		Component component = this.component;
		ComponentFactory componentFactory = component.getFactory();
		return componentFactory.create(new RestrictedComponentContainer(component, runtime));
	}
}

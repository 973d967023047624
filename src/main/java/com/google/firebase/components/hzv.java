package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class hzv implements Provider
{
	public final ComponentRuntime 黂;
	public final Component 鷦;

	public hzv(ComponentRuntime runtime, Component component)
	{
		this.黂 = runtime;
		this.鷦 = component;
	}

	@Override
	public final Object get()
	{
		ComponentRuntime runtime = this.黂;
		// Throws NullPointerException here if the runtime is null.
		runtime.getClass();
		Component component = this.鷦;
		ComponentFactory componentFactory = component.getFactory();
		// Each get() calls the factory again, with a container restricted to this component.
		return componentFactory.create(new RestrictedComponentContainer(component, runtime));
	}
}

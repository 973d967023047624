/*
 * Callable that sends one request to the service held by a billing connection and returns the
 * service's reply unchanged. It passes the stored version, sku, type and extras, along with the
 * calling app's package name.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.concurrent.Callable;

public final class ServiceRequestCallable implements Callable
{
	public final BillingServiceConnection connection;
	public final int apiVersion;
	public final String sku;
	public final String type;
	public final Bundle extras;

	public ServiceRequestCallable(BillingServiceConnection connection, int apiVersion, String sku, String type, ResponseListener callback, Bundle extras)
	{
		this.connection = connection;
		this.apiVersion = apiVersion;
		this.sku = sku;
		this.type = type;
		this.extras = extras;
	}

	@Override
	public final Object call() throws RemoteException
	{
		BillingServiceConnection connection = this.connection;
		int apiVersion = this.apiVersion;
		String sku = this.sku;
		String type = this.type;
		Bundle extras = this.extras;
		
		// The package name is read from the connection's context each time call runs, and any
		// RemoteException from the service goes straight to whoever runs this callable.
		return connection.service.sendRequest(apiVersion, connection.context.getPackageName(), sku, type, extras);
	}
}

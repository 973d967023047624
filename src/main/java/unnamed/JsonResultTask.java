/*
 * Loads JSON through its loader, stores it (an empty object if null) under the loader's lock, then
 * wakes all threads waiting on the loader's signal.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResultTask extends JsonWorker {
	public final JsonLoader loader;

	public JsonResultTask(JsonLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		JSONObject result = loader.load();
		if (result == null) {
			result = new JSONObject();
		}

		synchronized (loader.lock) {
			loader.json = result;
		}

		synchronized (loader.signal) {
			loader.signal.notifyAll();
		}
	}
}

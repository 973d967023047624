package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;

/**
 * Base of the app's IPC content providers: another process calls
 * ContentResolver.call(uri, method, arg, extras), and the request stored under that method name
 * answers it. The reply holds ":rs", true when the request was carried out; an unknown method gets
 * no reply.
 */
public abstract class BaseIpcProvider extends ContentProvider {
	/** The work one call method stands for, run in the provider's process. */
	public interface IpcRequest {
		boolean handle(Context context, String arg, Bundle extras);
	}

	public static final Object lock = new Object();
	public static final ArrayMap<String, IpcRequest> requestStore = new ArrayMap<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		final IpcRequest request;
		synchronized (lock) {
			request = requestStore.get(method);
		}
		if (request == null) {
			return null;
		}
		final Bundle result = new Bundle();
		result.putBoolean(":rs", request.handle(getContext(), arg, extras));
		return result;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

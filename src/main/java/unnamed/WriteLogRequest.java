package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * "BpIpcRequestToEnableWriteLog": turns the app log on (arg "1") or off (any other arg) in the
 * process that hosts the provider, as the log menu of the history window does in its own.
 */
public final class WriteLogRequest implements BaseIpcProvider.IpcRequest {
	@Override
	public boolean handle(Context context, String arg, Bundle extras) {
		LogFileManager.setLoggable("1".equals(arg));
		return true;
	}
}

package unnamed;

import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

/**
 * MMKV's error handler as MmkvManager takes it: a store's CRC failure reports code 2 and a file
 * length error code 4, each with the store's mmapID; the damaged data is discarded.
 */
public abstract class ErrorListener implements MMKVHandler {
    public abstract void onError(int code, String path);

    @Override
    public final MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
        onError(2, mmapID);
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public final MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
        onError(4, mmapID);
        return MMKVRecoverStrategic.OnErrorDiscard;
    }

    @Override
    public final boolean wantLogRedirecting() {
        return false;
    }

    @Override
    public final void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
    }
}

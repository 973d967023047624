/*
 * After base setup, stores a new write-log request under a fixed key in the shared request store,
 * holding the lock and keeping any entry already there.
 */
package com.lorsaza.gphone.app2sd.bg.ipc;

import unnamed.BaseIpcProvider;
import unnamed.WriteLogRequest;

public final class MyBpIpcProvider extends BaseIpcProvider {

    public static final int ZERO_FLAG = 0;

    @Override
    public final boolean onCreate() {
        super.onCreate();
        WriteLogRequest req = new WriteLogRequest();
        synchronized (lock) {
            if (!requestStore.containsKey("BpIpcRequestToEnableWriteLog")) {
                requestStore.put("BpIpcRequestToEnableWriteLog", req);
            }
        }
        return false;
    }
}

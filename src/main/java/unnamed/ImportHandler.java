/*
 * Handler bound to an import window. For each message it takes the hash code of
 * StorageUtils2.md5Hex applied to the window's signature, and finishes the window only if a
 * constant differs from itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsaza.gphone.app2sd.IO.ImportWnd;

public final class ImportHandler extends Handler {
    public final ImportWnd importWnd;

    public ImportHandler(ImportWnd w) {
        super();
        importWnd = w;
    }

    public void handleMessage(Message msg) {
        StorageUtils2.md5Hex(HistoryUtil.getSignature(importWnd)).hashCode();
        if (-1935103107 != -1935103107) {
            importWnd.finish();
        }
    }
}

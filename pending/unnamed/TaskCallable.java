/*
 * Runs one of three jobs chosen by kind, each casting payload to a different type, so kind and
 * payload must match. Kind 0 hands out sequential ids stored in the work database, kind 1 returns
 * a remote config default, and any other kind reads a config container from a JSON file.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;
import androidx.work.impl.utils.IdGenerator;

import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaskCallable implements Callable {
    public final int kind;
    public final Object payload;

    public TaskCallable(int i, Object obj) {
        this.kind = i;
        this.payload = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        switch (this.kind) {
            case 0: {
                WorkDatabase workDatabase = ((IdGenerator) this.payload).workDatabase;
                // A missing preference yields null and the id starts at 0. The stored long is
                // narrowed to int.
                Long lastId = workDatabase.preferenceDao().getLongValue("next_alarm_manager_id");
                int id = lastId != null ? (int) lastId.longValue() : 0;
                // wraps around to 0 once Integer.MAX_VALUE is reached
                int nextId = id != Integer.MAX_VALUE ? id + 1 : 0;
                // Returns the current id and stores the next one, so a stored 5 returns 5 and
                // leaves 6.
                workDatabase.preferenceDao().insertPreference(new Preference("next_alarm_manager_id", (long) nextId));
                return id;
            }
            case 1:
                return ((RemoteConfigComponent) this.payload).getDefault();
            default: {
                ConfigStorageClient configStorageClient = (ConfigStorageClient) this.payload;
                // Locking on the storage client keeps this read from overlapping other code that
                // locks on the same client.
                synchronized (configStorageClient) {
                    ConfigContainer configContainer;
                    FileInputStream fileInputStreamOpenFileInput = null;
                    try {
                        fileInputStreamOpenFileInput = configStorageClient.context.openFileInput(configStorageClient.fileName);
                        // The buffer is sized from available() and filled by a single read, then
                        // parsed as UTF-8 JSON.
                        int iAvailable = fileInputStreamOpenFileInput.available();
                        byte[] bArr = new byte[iAvailable];
                        fileInputStreamOpenFileInput.read(bArr, 0, iAvailable);
                        configContainer = ConfigContainer.copyOf(new JSONObject(new String(bArr, "UTF-8")));
                    } catch (FileNotFoundException | JSONException e) {
                        if (fileInputStreamOpenFileInput != null) {
                            fileInputStreamOpenFileInput.close();
                        }
                        return null;
                    } catch (Throwable th) {
                        if (fileInputStreamOpenFileInput != null) {
                            fileInputStreamOpenFileInput.close();
                        }
                        throw th;
                    }
                    fileInputStreamOpenFileInput.close();
                    return configContainer;
                }
            }
        }
    }
}

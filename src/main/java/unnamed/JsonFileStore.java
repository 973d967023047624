/*
 * Reads a JSON object kept in a file that may have a temporary companion, with both paths derived
 * from a LottieFileCache. load chooses which file to read by modification time while locked on the
 * cache, then parses the text. loadIfExists first checks that a readable file exists, runs the job
 * storage waiter and then calls load.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFileStore {

    public final LottieFileCache file;

    public JsonFileStore(Context context, String str) {
        this.file = new LottieFileCache(context, str);
    }

    public final JSONObject load() {
        JSONObject jSONObject;
        synchronized (this.file) {
            File file = (File) this.file.value;
            File newFile = LottieFileCache.toTempFile(file);
            File baseFile = LottieFileCache.toFinalFile(file);
            long lastModified = newFile.lastModified();
            long lastModified2 = baseFile.lastModified();
            String jsonText;
            // File.lastModified returns 0 for a missing file, so zero stands for absent. With
            // neither file present, the text is null.
            if (lastModified != 0 || lastModified2 != 0) {
                // A temporary file older than the final one is deleted, and the final file is
                // read.
                if (lastModified < lastModified2) {
                    if (lastModified2 != 0) {
                        if (lastModified != 0) {
                            newFile.delete();
                        }
                        StringBuilder readTextFromFile = CoroutineUtils.readTextFromFile(baseFile);
                        if (readTextFromFile != null) {
                            jsonText = readTextFromFile.toString();
                        } else {
                            jsonText = null;
                        }
                    } else if (lastModified != 0) {
                        jsonText = LottieFileCache.promoteAndRead(newFile, baseFile);
                    } else {
                        jsonText = null;
                    }
                } else if (lastModified != 0) {
                    jsonText = LottieFileCache.promoteAndRead(newFile, baseFile);
                } else {
                    StringBuilder readTextFromFile2;
                    if (lastModified2 != 0 && (readTextFromFile2 = CoroutineUtils.readTextFromFile(baseFile)) != null) {
                        jsonText = readTextFromFile2.toString();
                    } else {
                        jsonText = null;
                    }
                }
            } else {
                jsonText = null;
            }
            try {
                // Empty or null text yields an empty object, so a missing file loads as an empty
                // object, while a parse error returns null after reporting.
                jSONObject = TextUtils.isEmpty(jsonText) ? new JSONObject() : new JSONObject(jsonText);
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder("blJsonFile.Load [");
                sb2.append(LottieFileCache.toFinalFile((File) this.file.value).getAbsolutePath());
                sb2.append("]");
                String sb3 = sb2.toString();
                if (e instanceof JSONException) {
                    // A JSONException is reported as an IllegalArgumentException carrying only its
                    // class name and the file path.
                    BaseApplication.reportError(sb3, new IllegalArgumentException(e.getClass().getName() + ":" + sb3));
                } else {
                    BaseApplication.reportError(sb3, e);
                }
                return null;
            }
        }
        return jSONObject;
    }

    public final JSONObject loadIfExists() {
        LottieFileCache cache = this.file;
        if (cache != null) {
            boolean z;
            synchronized (cache) {
                File file = (File) this.file.value;
                File baseFile = LottieFileCache.toFinalFile(file);
                z = false;
                try {
                    // Any failure while checking existence counts as the file not existing.
                    z = baseFile.exists() ? true : LottieFileCache.toTempFile(file).exists();
                } catch (Throwable unused) {
                }
            }
            if (z) {
                File file2 = (File) this.file.value;
                File baseFile2 = LottieFileCache.toFinalFile(file2);
                try {
                    // These checks run outside the lock. A final file that exists but cannot be
                    // read gives null; if the final file is absent, the temporary file must be
                    // readable.
                    if (!baseFile2.canRead()) {
                        if (baseFile2.exists()) {
                            return null;
                        }
                        if (!LottieFileCache.toTempFile(file2).canRead()) {
                            return null;
                        }
                    }
                } catch (Throwable unused2) {
                    return null;
                }
                JobStorage jobStorage = JobStorage.instance;
                jobStorage.getClass();
                try {
                    // Runs AllJobsWaiter on the shared JobStorage through runBlockingDefault
                    // before reading. A failure is only reported, and loading still goes ahead.
                    StorageUtils2.runBlockingDefault((kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, cont) -> AllJobsWaiterKt.AllJobsWaiter(jobStorage, (kotlin.coroutines.Continuation) cont));
                } catch (Throwable th) {
                    BaseApplication.reportError("WaitUntilAllJobsHandled: " + LottieFileCache.toFinalFile((File) this.file.value).getAbsolutePath(), th);
                }
                return load();
            }
        }
        return null;
    }
}

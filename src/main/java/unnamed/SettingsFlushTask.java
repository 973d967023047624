/*
 * Task that pushes a cross-process preferences editor's pending values into the preferences
 * content provider. While holding the monitor of the editor's ContentValues, it first issues a
 * delete on the "cc" URI if the editor is marked committed. It then inserts the values in chunks
 * through the "cs" URI, empties them and notifies the "cec" URI. Any exception ends the flush
 * silently at the point where it was thrown.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;

public final class SettingsFlushTask extends JsonWorker {

    public final MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor;

    public SettingsFlushTask(MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        MultiProcessPreferencesProvider.CrossProcessPrefs.CrossProcessEditor editor = this.editor;
        editor.getClass();
        try {
            ContentValues contentValues = editor.values;
            // The monitor is held for the whole flush, so delete, insert and clear form one step
            // for any other code that synchronises on the same object.
            synchronized (contentValues) {
                ContentResolver contentResolver = editor.owner.context.getContentResolver();
                if (editor.committed) {
                    contentResolver.delete(MultiProcessPreferencesProvider.buildUri("j", editor.owner.prefsName, "key", "cc"), null, null);
                    // Resetting the flag means the delete runs once per committed state, not on
                    // every flush.
                    editor.committed = false;
                }
                MultiProcessPreferencesProvider.insertInChunks(contentResolver, MultiProcessPreferencesProvider.buildUri("j", editor.owner.prefsName, "key", "cs"), editor.values);
                // Values are cleared only after the insert returns. If the insert throws, they
                // remain for a later flush.
                editor.values.clear();
                contentResolver.notifyChange(MultiProcessPreferencesProvider.buildUri("j", editor.owner.prefsName, "key", "cec"), null);
            }
        } catch (Exception unused) {
        }
    }
}

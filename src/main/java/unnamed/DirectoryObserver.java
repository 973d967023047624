package unnamed;

import android.os.FileObserver;

/**
 * Watches the directory that the picker shows; when an entry is created, deleted or moved, the
 * picker lists that directory again on the main thread.
 */
public final class DirectoryObserver extends FileObserver {
    public final DirectoryPickerActivity activity;

    public DirectoryObserver(DirectoryPickerActivity activity, String path) {
        super(path, CREATE | DELETE | MOVED_FROM | MOVED_TO | DELETE_SELF | MOVE_SELF);
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, String path) {
        activity.runOnUiThread(() -> activity.navigateTo(activity.currentDir));
    }
}

/*
 * Lets the user browse the file system and returns the chosen readable, writable directory's
 * absolute path in the result extra selected_dir. pathMap holds each known storage root mapped to
 * the last directory visited under it. With two or more roots, the options menu lists them as
 * checkable items, and switching first saves the current directory under its root. navigateTo
 * lists a directory, updates the path label and list, replaces the DirectoryObserver and refreshes
 * the OK button and menu. The observer is paused and resumed with the activity, and a nested
 * dialog fragment creates subfolders in the current directory.
 */
package unnamed;

import com.lorsaza.gphone.app2sd.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.MutableScatterMap;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class DirectoryPickerActivity extends blBaseGgFrgWnd {
    /**
     * Set from init_dir in onCreate only when that path exists and is writable; otherwise it
     * changes only in navigateTo, after a listing succeeds.
     */
    public File currentDir;
    /**
     * The default name offered by the create-folder dialog. It starts as the new_dir_name extra
     * and becomes the last successfully created folder name.
     */
    public String newDirName;
    /**
     * Subdirectories of currentDir, rebuilt and sorted by navigateTo. List clicks index into this
     * array.
     */
    public File[] dirFiles;
    /**
     * Labels backing the adapter. A suffix marks folders that are not writable (-W) or not
     * readable (-R).
     */
    public ArrayList<String> dirNames;
    public ArrayAdapter<String> adapter;
    public Button okButton, cancelButton;
    public ImageButton upButton;
    public TextView pathText;
    public ListView listView;
    public DirectoryObserver dirObserver;

    // root path -> last visited path under it
    public final MutableScatterMap<String, String> pathMap = new MutableScatterMap<>();
    // Menu items for root paths, null when there is only one path.
    public ArrayList<MenuItem> pathMenuItems;

    @Override
    public final Presenter2 CreateAdManager() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directory_picker);

        // Primary storage maps to itself, so switching to it lands at its root.
        File extStorage = StorageUtils.getExternalStorageDir();
        String extPath = null;

        if (extStorage != null) {
            extPath = extStorage.getAbsolutePath();
            // Primary storage: don't add sub folder
            pathMap.set(extPath, extPath);
        }

        String strStorage = StorageUtils.getSecondaryStoragePath(true);
        // A secondary volume is added only when its path differs from primary storage. Its stored
        // path starts at the first app-specific external directory found on it, falling back to
        // the volume root when none lies under it.
        if (strStorage != null && !strStorage.equals(extPath)) {
            // Has secondary storage
            String mappedPath = strStorage;
            for (File file : StorageUtils.getAppExternalDirs(this)) {
                if (file.getAbsolutePath().startsWith(strStorage)) {
                    // Prefer the first app folder on that storage
                    mappedPath = file.getAbsolutePath();
                    break;
                }
            }
            pathMap.set(strStorage, mappedPath);
        }

        SetSupportActionBar(R.id.toolbar);
        final ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
        }

        final Intent intent = getIntent();
        // An unusable init_dir leaves currentDir null, so the last line of onCreate navigates to
        // getInitialDir instead.
        final String initDir = intent.getStringExtra("init_dir");
        if (initDir != null) {
            currentDir = new File(initDir);
            if (!currentDir.exists() || !currentDir.canWrite()) {
                currentDir = null;
            }
        }
        newDirName = intent.getStringExtra("new_dir_name");

        okButton = getView(R.id.ok_create_btn);
        cancelButton = getView(R.id.cancel_btn);
        upButton = requireView(R.id.directory_picker_up);
        // The up icon follows the dark or light theme.
        upButton.setImageResource(ThemeHelper.isDarkTheme(this) ? R.drawable.btn_up_dark : R.drawable.btn_up_light);

        pathText = getView(R.id.current_path);
        listView = getView(R.id.dir_list);

        requireView(R.id.btn_bar).setVisibility(View.VISIBLE);

        okButton.setVisibility(View.VISIBLE);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK finishes only if the current directory is still readable and writable at
                // click time; otherwise the tap is ignored. The result code is 1, with the path in
                // selected_dir.
                if (isWritableDir(currentDir)) {
                    if (currentDir != null) {
                        currentDir.getAbsolutePath();
                    }
                    Intent data = new Intent();
                    if (currentDir != null) {
                        data.putExtra("selected_dir", currentDir.getAbsolutePath());
                    }
                    setResult(1, data);
                    finish();
                }
            }
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                // The bounds check ignores any position outside the current dirFiles array.
                if (dirFiles != null && position >= 0 && position < dirFiles.length) {
                    navigateTo(dirFiles[position]);
                }
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File parent;
                // Up does nothing at the file-system root, where getParentFile returns null.
                if (currentDir != null && (parent = currentDir.getParentFile()) != null) {
                    navigateTo(parent);
                }
            }
        });

        dirNames = new ArrayList<>();
        // The adapter wraps dirNames directly, so navigateTo changes that list in place and then
        // calls notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, dirNames);
        listView.setAdapter(adapter);
        navigateTo(currentDir != null ? currentDir : getInitialDir());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.directory_picker, menu);
        MenuItem item = menu.findItem(R.id.new_dir);
        if (item != null) {
            item.setIcon(ThemeHelper.isLightTheme(this) ? R.drawable.ic_action_create_dir : R.drawable.ic_action_create_dir_dk);
        }

        // Each pathMap key gets one item, with ids from 100 upward and order 999, titled with the
        // root path itself. The later methods match these titles against keys. With a single root,
        // pathMenuItems stays null and no items are added.
        if (pathMap.getSize() >= 2) {
            // More than one root path: add a checkable menu item for each
            pathMenuItems = new ArrayList<>(pathMap.getSize());
            int i = 100;
            Iterator it = pathMap.new MapWrapper().keySet().iterator();
            while (it.hasNext()) {
                final String displayPath = (String) it.next();
                MenuItem pathItem = menu.add(Menu.NONE, i++, 999, displayPath);
                pathItem.setCheckable(true);
                pathMenuItems.add(pathItem);
            }
        }
        return true;
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.new_dir);
        if (item != null) {
            // The create-folder action is visible only while the current directory is writable.
            item.setVisible(isWritableDir(currentDir));
        }

        if (pathMenuItems != null) {
            // The item whose title equals the root containing currentDir is checked. If no root
            // matches, check states are left as they were.
            String currentPath = findMappedRoot();
            if (currentPath != null) {
                for (MenuItem pathItem : pathMenuItems) {
                    pathItem.setChecked(pathItem.getTitle().toString().equals(currentPath));
                }
            }
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_dir) {
            createDir();
            return true;
        }
        if (pathMenuItems != null) {
            for (MenuItem pathItem : pathMenuItems) {
                // The current directory is saved as the last visited path of its own root, so
                // returning to that root restores it. For example, at /a/b under root /a, choosing
                // root /c stores /a -> /a/b and then navigates to the path stored for /c.
                if (item.getItemId() == pathItem.getItemId()) {
                    if (currentDir != null) {
                        String currentPath = findMappedRoot();
                        if (currentPath != null) {
                            pathMap.set(currentPath, currentDir.getAbsolutePath());
                        }
                    }
                    String newPath = pathMap.get(pathItem.getTitle().toString());
                    if (newPath != null) {
                        navigateTo(new File(newPath));
                        return true;
                    }
                }
            }
        }

        // Anything else, including the home button, falls through to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void createDir() {
        final String name = newDirName;
        FragmentManager fm = getSupportFragmentManager();
        // At most one create-folder dialog is shown, identified by its tag, and only while the
        // window is valid. Key n carries the proposed name.
        if (fm.findFragmentByTag("hgc$emr") == null && !blBaseGgFrgWnd.IsWndInvalid(this)) {
            CreateFolderDialog dlg = new CreateFolderDialog();
            Bundle args = new Bundle();
            args.putString("n", name);
            dlg.setArguments(args);
            BaseDialogFragment3.FragmentShower.show(this, dlg, fm, "hgc$emr");
        }
    }

    /**
     * Asks for a new folder name. It must be hosted by DirectoryPickerActivity, because
     * onCreateDialog and the OK handler cast getActivity to that class.
     */
    public static class CreateFolderDialog extends BaseDialogFragment3 {
        public static final int REQUEST_CODE = 0;
        public EditText nameInput;

        @SuppressLint("InflateParams")
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            final String defaultName = getArguments().getString("n");
            final DirectoryPickerActivity wnd = (DirectoryPickerActivity) getActivity();
            final View view = wnd.getLayoutInflater().inflate(R.layout.dir_picker_new_dir, null, false);
            nameInput = ViewUtils.findView(view, R.id.dir_name);
            nameInput.setText(defaultName);
            // Focus the input now, or once it is attached to the window
            if (ViewCompat.isAttachedToWindow(nameInput)) {
                // The keyboard is requested only when the input actually took focus.
                if (nameInput.requestFocus()) {
                    new WindowInsetsControllerCompat(wnd.getWindow(), nameInput).show(WindowInsetsCompat.Type.ime());
                }
            } else {
                nameInput.addOnAttachStateChangeListener(new FocusOnAttachListener(wnd, nameInput, nameInput));
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(wnd);
            builder.setTitle(R.string.create_folder);
            builder.setView(view);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DirectoryPickerActivity wnd =
                            (DirectoryPickerActivity) getActivity();
                    // The activity is looked up again at click time; if the dialog is no longer
                    // attached, the click does nothing.
                    if (wnd == null) {
                        return;
                    }

                    // The name is trimmed. A blank name resolves new File(currentDir, "") to
                    // currentDir itself, which exists, so it reports the folder-exists error.
                    String name = nameInput.getText().toString().trim();
                    int err = 0;

                    if (name != null && wnd.currentDir != null && wnd.currentDir.canWrite()) {
                        final File newDir = new File(wnd.currentDir, name);
                        if (!newDir.exists()) {
                            if (!newDir.mkdir()) {
                                // Failed
                                err = R.string.err_msg_create_dir;
                            }
                        } else {
                            err = R.string.err_msg_folder_exists;
                        }
                    } else {
                        // A missing currentDir gives the generic creation error; an unwritable one
                        // gives the permission error.
                        if (wnd.currentDir != null && !wnd.currentDir.canWrite()) {
                            err = R.string.err_msg_mkdir_no_permission;
                        } else {
                            err = R.string.err_msg_create_dir;
                        }
                    }

                    // err stays 0 only after a successful mkdir. Resource ids are positive, so any
                    // error shows the toast.
                    if (err > 0) {
                        CoroutineUtils.showToastFromResource(wnd, err, Toast.LENGTH_LONG);
                    } else {
                        // On success, the created name becomes the default for the next dialog.
                        wnd.newDirName = name;
                    }
                }
            });
            final Dialog dlg = builder.create();

            final Window wnd2 = dlg.getWindow();
            if (wnd2 != null) {
                // Asks for the soft keyboard to stay visible while this dialog's window has focus.
                wnd2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            return dlg;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Watching stops while the activity is paused and restarts in onResumeFragments.
        if (dirObserver != null) {
            dirObserver.stopWatching();
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        if (dirObserver != null) {
            dirObserver.startWatching();
        }
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped here; watching was already stopped in onPause.
        dirObserver = null;
        super.onDestroy();
    }

    /**
     * Returns the first pathMap key, in the map's iteration order, that is a string prefix of
     * currentDir's absolute path. Returns null when no key matches or no directory is shown.
     */
    public final String findMappedRoot() {
        if (currentDir == null) {
            return null;
        }
        String currentPath = currentDir.getAbsolutePath();
        for (String key : pathMap.new MapWrapper().keySet()) {
            if (currentPath.startsWith(key)) {
                return key;
            }
        }
        return null;
    }

    public final void navigateTo(File dir) {
        // A null argument, a non-directory or a null listing leaves dirFiles, currentDir and the
        // observer unchanged. Only the OK state and menu below are refreshed, and only if a
        // directory is already shown.
        if (dir != null && dir.isDirectory()) {
            File[] files = null;
            try {
                // listFiles can throw, for example a SecurityException. Any throwable is treated
                // like a null listing.
                files = dir.listFiles();
            } catch (Throwable ignore) {
            }
            if (files != null) {
                // Two passes: the first counts subdirectories to size the array, the second fills
                // it and the labels.
                int fileCount = 0;
                for (File file : files) {
                    if (file.isDirectory()) {
                        fileCount++;
                    }
                }
                File[] newDir = new File[fileCount];
                dirNames.clear();
                int idx = 0;
                for (File file : files) {
                    if (file.isDirectory()) {
                        newDir[idx] = file;

                        final String dirName = file.getName();
                        String permStr = null;
                        // A readable but unwritable folder gets (-W); an unreadable one gets (-R)
                        // whether or not it is writable. For example, a read-only Music folder
                        // shows as "Music (-W)".
                        if (!file.canRead() || !file.canWrite()){
                            if (file.canRead() && !file.canWrite()) {
                                permStr = " (-W)";
                            } else if (!file.canRead()) {
                                permStr = " (-R)";
                            }
                        }

                        if (permStr != null) {
                            dirNames.add(dirName + permStr);
                        } else {
                            dirNames.add(dirName);
                        }

                        idx++;
                    }
                }
                dirFiles = newDir;
                // Both lists are sorted ascending: dirFiles by File ordering, dirNames as plain
                // strings.
                Arrays.sort(dirFiles);
                Collections.sort(dirNames);
                currentDir = dir;
                pathText.setText(dir.getAbsolutePath());
                adapter.notifyDataSetChanged();
                // Only one observer exists at a time: the previous one stops before a new one
                // starts watching the new directory.
                if (dirObserver != null) {
                    dirObserver.stopWatching();
                }
                dirObserver = new DirectoryObserver(this, dir.getAbsolutePath());
                dirObserver.startWatching();
                dir.getAbsolutePath();
            } else {
                dir.getAbsolutePath();
            }
        }
        // OK is enabled only for a writable directory. Invalidating the menu refreshes the
        // create-folder visibility and root check states.
        if (currentDir != null) {
            okButton.setEnabled(isWritableDir(currentDir));
            supportInvalidateOptionsMenu();
        }
    }

    private File getInitialDir() {
        File file = StorageUtils.getExternalStorageDir();
        // Falls back to the file-system root when external storage is missing or not writable. The
        // root may itself be unwritable, in which case OK stays disabled.
        if (!isWritableDir(file)) {
            file = new File("/");
        }
        return file;
    }

    /**
     * Requires a non-null directory that is both readable and writable. This check gates OK, the
     * create-folder action and the choice of initial directory.
     */
    public static boolean isWritableDir(File dir) {
        return dir != null && dir.isDirectory() && dir.canRead() && dir.canWrite();
    }
}

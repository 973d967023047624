/*
 * Observes import status for one of three import windows, chosen by kind: 0 for
 * ClearCacheIgnoredImportWnd, 1 for MoveAppsIgnoredImportWnd, and any other value for
 * AppGroupsImportWnd. Each branch casts owner_ and the status to that window's types, so kind must
 * match the owner passed in or the cast throws. A null status does nothing. While importing, the
 * window's progress bar shows; once done, the bar hides and a dialog opens. That dialog is a
 * completion dialog tagged "import_done" when lastImportedDir is set, and otherwise a dialog
 * holding the text from LogBuffer.getLog().
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.lorsaza.gphone.app2sd.ClearCache.ClearCacheIgnoredImportWnd;
import com.lorsaza.gphone.app2sd.MoveApps.MoveAppsIgnoredImportWnd;
import com.lorsaza.gphone.app2sd.group.ui.AppGroupsImportWnd;

public final class ImportResultObserver implements Observer<Object> {
    @Override
    public final void onChanged(@Nullable Object status) {
        switch (kind) {
            // For example, a status with importing false and a non-null lastImportedDir hides the
            // bar, then calls AccessibilityPermission.createInstance with the two shared strings
            // and a new ConfirmDialogFragment4 under tag "import_done".
            case 0: {
                ClearCacheIgnoredImportWnd wnd = (ClearCacheIgnoredImportWnd) owner_;
                ClearCacheIgnoredImportWnd.ImportViewModel.ImportStatus importStatus =
                        (ClearCacheIgnoredImportWnd.ImportViewModel.ImportStatus) status;
                if (importStatus != null) {
                    // A status with importing true only shows the bar; no dialog opens until a
                    // later status arrives with importing false.
                    if (importStatus.importing) {
                        ((ProgressBar) wnd.footerView.getValue()).setVisibility(View.VISIBLE);
                    } else {
                        ((ProgressBar) wnd.footerView.getValue()).setVisibility(View.GONE);
                        if (importStatus.lastImportedDir != null) {
                            AccessibilityPermission.createInstance(wnd, context.getString(2131886228), context.getString(2131886111),
                                    new ConfirmDialogFragment4(), "import_done");
                        } else {
                            String title = context.getString(2131886228);
                            String lastError = LogBuffer.getLog();
                            // A null log is replaced so show never receives a null message.
                            ConfirmDialogFragment4.show(wnd, title, lastError != null ? lastError : "");
                        }
                    }
                }
                break;
            }
            // Same flow as branch 0, but the progress bar is read from progressView.
            case 1: {
                MoveAppsIgnoredImportWnd wnd = (MoveAppsIgnoredImportWnd) owner_;
                MoveAppsIgnoredImportWnd.MyViewModel.ImportStatus importStatus =
                        (MoveAppsIgnoredImportWnd.MyViewModel.ImportStatus) status;
                if (importStatus != null) {
                    if (importStatus.importing) {
                        ((ProgressBar) wnd.progressView.getValue()).setVisibility(View.VISIBLE);
                    } else {
                        ((ProgressBar) wnd.progressView.getValue()).setVisibility(View.GONE);
                        if (importStatus.lastImportedDir != null) {
                            AccessibilityPermission.createInstance(wnd, context.getString(2131886228), context.getString(2131886111),
                                    new ConfirmDialogFragment4(), "import_done");
                        } else {
                            String title = context.getString(2131886228);
                            String lastError = LogBuffer.getLog();
                            ConfirmDialogFragment4.show(wnd, title, lastError != null ? lastError : "");
                        }
                    }
                }
                break;
            }
            // Any kind other than 0 or 1 lands here and reads the progress bar from fourthView.
            default: {
                AppGroupsImportWnd wnd = (AppGroupsImportWnd) owner_;
                AppGroupsImportWnd.ImportViewModel.ImportStatus importStatus =
                        (AppGroupsImportWnd.ImportViewModel.ImportStatus) status;
                if (importStatus != null) {
                    if (importStatus.importing) {
                        ((ProgressBar) wnd.fourthView.getValue()).setVisibility(View.VISIBLE);
                    } else {
                        ((ProgressBar) wnd.fourthView.getValue()).setVisibility(View.GONE);
                        if (importStatus.lastImportedDir != null) {
                            AccessibilityPermission.createInstance(wnd, context.getString(2131886228), context.getString(2131886111),
                                    new ConfirmDialogFragment4(), "import_done");
                        } else {
                            String title = context.getString(2131886228);
                            String lastError = LogBuffer.getLog();
                            ConfirmDialogFragment4.show(wnd, title, lastError != null ? lastError : "");
                        }
                    }
                }
                break;
            }
        }
    }

    public final int kind;
    public final AppBaseWindow owner_;
    /**
     * context is held for the observer's lifetime and supplies the title and message strings in
     * every branch.
     */
    public final Context context;

    public ImportResultObserver(@NonNull AppBaseWindow owner, @NonNull Context context, int kind_) {
        kind = kind_;
        owner_ = owner;
        this.context = context;
    }
}

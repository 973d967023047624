/*
 * Handles a dialog confirm by dismissing the dialog first and then telling the owning MainWnd
 * through onDialogConfirmed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lorsaza.gphone.app2sd.prp.MainWnd;

public final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
   public final MainWnd mainWnd;

   public ConfirmClickListener(MainWnd wnd) {
      this.mainWnd = wnd;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      byte[] bytes = MainWnd.staticData;
      this.mainWnd.onDialogConfirmed();
   }
}

/*
 * AppCompat dialog whose show is skipped when its context unwraps to an activity that
 * blBaseGgFrgWnd.IsWndInvalid reports invalid. Any exception from the framework show is swallowed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.lorsaza.gphone.base.gab.wnd.blBaseGgFrgWnd;

public final class SafeDialog extends AppCompatDialog {
   @Override
   public final void show() {
      Context context = BaseFragmentActivity.unwrapContext(this.getContext());
      // Contexts that do not unwrap to an Activity skip the window check.
      if (context instanceof Activity && blBaseGgFrgWnd.IsWndInvalid(context)) {
         return;
      }
      try {
         super.show();
         return;
      } catch (Exception e) {
         // showing the dialog is best effort
      }
   }

   public SafeDialog(Context context, int theme) {
      super(context, theme);
   }
}

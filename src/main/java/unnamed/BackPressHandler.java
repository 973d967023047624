/*
 * Back-press callback for a window with an embedded web view: while the view has history it steps
 * back and reports the press handled, otherwise it reports false.
 */
package unnamed;

import com.lorsaza.gphone.base.wnd.blAboutWndHelper;

public final class BackPressHandler extends FlagCallback {
   public final blAboutWndHelper helper;

   public BackPressHandler(blAboutWndHelper helper) {
      this.helper = helper;
   }

   // Goes back in the web view history when possible.
   @Override
   public final boolean isEnabled() {
      blAboutWndHelper helper = this.helper;
      if (helper.webView.canGoBack()) {
         helper.webView.goBack();
         return true;
      }
      return false;
   }
}

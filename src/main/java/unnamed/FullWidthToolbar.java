/*
 * A Toolbar that forces any ActionMenuView child to full width by setting its layout width to -1,
 * MATCH_PARENT, before adding it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

public final class FullWidthToolbar extends Toolbar {
   @Override
   public final void addView(View view, ViewGroup.LayoutParams params) {
      if(view instanceof ActionMenuView) {
         // This changes the params object the caller passed in.
         params.width = -1;
      }

      super.addView(view, params);
   }

   protected FullWidthToolbar() {
      super(null, null);
   }
}

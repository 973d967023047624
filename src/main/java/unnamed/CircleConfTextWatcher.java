/*
 * Copies every edit of a text field into the inner-text setting of the circle widget configuration
 * window and redraws its preview. Only the after-change callback does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsaza.gphone.app2sd.widget.circle.WidgetCircleConfWnd;

public final class CircleConfTextWatcher implements TextWatcher {

   public final WidgetCircleConfWnd owner;


   public CircleConfTextWatcher(WidgetCircleConfWnd owner) {
      this.owner = owner;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // This runs after every change and stores the whole current text, not the changed part, so
      // the config matches the field.
      WidgetCircleConfWnd window = this.owner;
      window.config.innerText = editable.toString();
      window.invalidatePreview();
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {}
}

/*
 * Exposes the platform's accessibility drag-cancel action through one static getter.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class DragActionHelper {
	public static AccessibilityNodeInfo.AccessibilityAction getActionDragCancel() {
		return AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL;
	}
}

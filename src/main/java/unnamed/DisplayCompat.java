package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

/**
 * API 30 display calls, kept apart so older devices never load them.
 */
public final class DisplayCompat
{
	public static Display getDisplay(Context context)
	{
		return context.getDisplay();
	}

	public static WindowMetrics getCurrentWindowMetrics(WindowManager windowManager)
	{
		return windowManager.getCurrentWindowMetrics();
	}

	public static int displayCutoutType()
	{
		return WindowInsets.Type.displayCutout();
	}
}

/*
 * Holds the settings for one banner: a required title and an optional message, fixed layout
 * constants, and mutable fields for text size, color, icon, visibility, dismissal, target bounds
 * and a snapshot drawable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.content.ContextCompat;

/**
 * 通用的Banner配置.
 */
public class BannerConfig {
	public final boolean cancelable = true;
	public final float alpha = 0.96f;
	public final CharSequence title;
	public final CharSequence message;
	public int textSize = 44;

	public final int gravityX = -1, gravityY = -1, marginLeft = -1, marginTop = -1, marginRight =
			-1, padX = -1, padY = -1;
	public final int maxLines = 20;
	public final int minLines = 18;
	public float ratio = 0.54f;
	public Integer backgroundColor = null;

	public Integer iconRes = null;
	public boolean compact = false;

	public boolean visible = true;
	public boolean dismissed = false;
	public Rect targetBounds;
	public BitmapDrawable snapshot;

	public BannerConfig(final CharSequence title, final CharSequence message) {
		if (title == null) {
			throw new IllegalArgumentException("Cannot pass null title");
		}
		this.title = title;
		this.message = message;
	}

	/**
	 * Runs the task at once on the calling thread; nothing is queued or delayed.
	 */
	public void execute(Runnable what) {
		what.run();
	}

	public static Integer resolveColor(final Context context, final Integer colorDefault,
							   final int colorId) {
		// A colorId of -1 returns colorDefault as it is, even null, so resolveColor(ctx, null, -1)
		// gives null. Any other id is read through ContextCompat.getColor.
		if (colorId != -1) {
			return ContextCompat.getColor(context, colorId);
		}
		return colorDefault;
	}
}

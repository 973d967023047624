package unnamed;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

import com.lorsaza.gphone.app2sd.SizeHistory.HistorySeries;
import com.lorsaza.gphone.app2sd.wnd.AppOptsWnd;

/**
 * Animator update listener that switches on kind. Kind 0 feeds the animated Integer into a history
 * series as an interval and redraws its chart; any other kind passes the animated Integer to the
 * app options window as a color.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	public final int kind;
	public final Object target;

	public AnimationUpdateListener(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		switch (kind)
		{
			case 0:
			{
				HistorySeries historySeries = (HistorySeries)target;
				// The animated value is scaled by 1000, so a value of 5 sets an interval of 5000.
				historySeries.setInterval((long)((Integer)animation.getAnimatedValue()) * 1000L);
				ViewCompat.postInvalidateOnAnimation(historySeries.chart);
				break;
			}
			default:
			{
				AppOptsWnd appOptsWnd = (AppOptsWnd)target;
				Integer theColor = (Integer)animation.getAnimatedValue();
				MenuStateWriter.applyColor(appOptsWnd, theColor);
				break;
			}
		}
	}
}

/*
 * Measures an AppCompat image view from its drawable's intrinsic width and height, using the base
 * measurement when there is no drawable or either intrinsic side is zero. Drawing goes through the
 * base class, with any error it throws discarded.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// Image view that sizes itself to the aspect ratio of its drawable.
public class AspectRatioImageView extends androidx.appcompat.widget.AppCompatImageView {
   public AspectRatioImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Any Throwable from the base draw is caught and dropped instead of propagating out of
      // onDraw.
      try {
         super.onDraw(canvas);
      } catch (Throwable ignored) {
      }
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      Drawable drawable1 = this.getDrawable();
      if (drawable1 != null) {
         int drawHeight_ = drawable1.getIntrinsicHeight();
         int drawWidth = drawable1.getIntrinsicWidth();
         if (drawHeight_ != 0 && drawWidth != 0) {
            int height__ = MeasureSpec.getSize(heightMeasureSpec);
            int width__ = MeasureSpec.getSize(widthMeasureSpec);
            int MODE_HEIGHT = MeasureSpec.getMode(heightMeasureSpec);
            int MODE_WIDTH = MeasureSpec.getMode(widthMeasureSpec);
            // Exact width with a non-exact height keeps the width and scales the height by the
            // drawable ratio, capped at the width; e.g. width 300 with a 200x400 drawable gives
            // ceil(300*400/200)=600, clamped to 300.
            if (MODE_WIDTH == MeasureSpec.EXACTLY && MODE_HEIGHT != MeasureSpec.EXACTLY) {
               int newWidth_ = width__;
               int height = (int) Math.ceil((double) ((float) width__ * (float) drawHeight_ / (float) drawWidth));
               this.setMeasuredDimension(newWidth_, Math.min(height, width__));
               return;
            }

            // The mirror case keeps the exact height and scales the width, capped at the height;
            // e.g. height 300 with a 400x200 drawable gives 600, clamped to 300.
            if (MODE_WIDTH != MeasureSpec.EXACTLY && MODE_HEIGHT == MeasureSpec.EXACTLY) {
               int width = (int) Math.ceil((double) ((float) drawWidth * (float) height__ / (float) drawHeight_));
               int newHeight_ = height__;
               this.setMeasuredDimension(Math.min(height__, width), newHeight_);
               return;
            }

            int width;
            int height;
            // With no constraint on either side, both dimensions become the smaller intrinsic
            // side, so a 200x400 drawable measures 200x200.
            if (MODE_WIDTH == MeasureSpec.UNSPECIFIED && MODE_HEIGHT == MeasureSpec.UNSPECIFIED) {
               width = Math.min(drawWidth, drawHeight_);
               height = Math.min(drawHeight_, width);
               this.setMeasuredDimension(width, height);
               return;
            }

            // Remaining modes use the spec sizes as limits: wide or square drawables keep the spec
            // width and derive a capped height, tall ones keep the spec height and derive a width
            // capped at that height.
            if (drawWidth >= drawHeight_) {
               width = width__;
               height = (int) Math.ceil((double) ((float) width__ * (float) drawHeight_ / (float) drawWidth));
               height = Math.min(height, width__);
            } else {
               height = (int) Math.ceil((double) ((float) drawWidth * (float) height__ / (float) drawHeight_));
               width = Math.min(height__, height);
               height = height__;
            }

            this.setMeasuredDimension(width, height);
            return;
         }
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}

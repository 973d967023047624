/*
 * Interpolates shape outlines by stepping rather than blending. A keyframe yields its start
 * outline until progress is exactly 1, then its end outline if one exists.
 */
package unnamed;

import java.util.List;

public final class ShapeKeyframeInterpolator extends KeyframeAnimationBase<ShapeOutline> {
   public ShapeKeyframeInterpolator(List<KeyframeData<ShapeOutline>> keyframes) {
      super(keyframes);
   }

   @Override
   public final Object getValue(KeyframeData keyframe, float progress) {
      Object data = keyframe.endValue;
      ShapeOutline value;
      if (progress == 1.0F && data != null) {
         value = (ShapeOutline) data;
      } else {
         value = (ShapeOutline) keyframe.startValue;
      }

      return value;
   }
}

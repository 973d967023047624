/*
 * Builds a keyframe whose motion between its start and end points follows a Path. Timing and
 * interpolators are copied from a source keyframe, and the path is computed once in the
 * constructor. The path is a cubic curve when the source keyframe has non-zero control offsets,
 * and a straight line otherwise. It is left unset when either point is null or both points are
 * equal.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

public final class PathKeyframeAnimation2 extends KeyframeData<PointF> {
   public Path path;
   public final KeyframeData<PointF> keyframe;

   public PathKeyframeAnimation2(AnimComposition composition, KeyframeData<PointF> keyframe) {
      super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.xInterpolator, keyframe.yInterpolator, keyframe.startFrame, keyframe.endFrame);
      this.keyframe = keyframe;
      this.updatePath();
   }

   public final void updatePath() {
      Object end = this.endValue;
      Object start = this.startValue;
      // True only when both points exist and coincide; in that case no path is built.
      boolean samePoints = end != null && start != null
           && ((PointF) start).equals(((PointF) end).x, ((PointF) end).y);

      if (start != null) {
         Object endPoint = this.endValue;
         if (endPoint != null && !samePoints) {
            PointF from = (PointF) start;
            PointF to = (PointF) endPoint;
            KeyframeData<PointF> source = this.keyframe;
            PointF cp1 = source.pathCp1;
            PointF cp2 = source.pathCp2;
            Path newAnimPath = new Path();
            newAnimPath.moveTo(from.x, from.y);
            // Control points are offsets from their anchors: cp1 is added to the start and cp2 to
            // the end. For example, from (0,0) to (10,0) with cp1 (2,3) and cp2 (-2,3) gives
            // control points (2,3) and (8,3). When both offsets have zero length, a straight
            // lineTo is used instead.
            if (cp1 != null && cp2 != null && (cp1.length() != 0.0F || cp2.length() != 0.0F)) {
               newAnimPath.cubicTo(
                    from.x + cp1.x,
                    from.y + cp1.y,
                    to.x + cp2.x,
                    to.y + cp2.y,
                    to.x,
                    to.y
               );
            } else {
               newAnimPath.lineTo(to.x, to.y);
            }

            this.path = newAnimPath;
         }
      }
   }
}

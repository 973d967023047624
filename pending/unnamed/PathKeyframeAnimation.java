/*
 * Turns progress through a path keyframe into a point on that keyframe's path. With no path the
 * end value is returned, and a value callback may supply the point instead. Otherwise the point
 * lies at the given fraction of the path's measured length.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public final class PathKeyframeAnimation extends KeyframeAnimation {
    public final PointF point = new PointF();
    public final float[] position = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe lastMeasured;

    public PathKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    @Override
    public final Object getValue(Keyframe keyframe, float keyframeProgress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.path;
        if (path == null) {
            return keyframe.endValue;
        }

        KeyframeValue valueCallback = this.valueCallback;
        if (valueCallback != null) {
            pathKeyframe.interpolator.getClass();
            Object startValue = pathKeyframe.startValue;
            onValueChanged();
            PointF point = (PointF) valueCallback.getValue(pathKeyframe.endValue, startValue);
            if (point != null) {
                return point;
            }
        }

        PathKeyframe previousKeyframe = this.lastMeasured;
        PathMeasure pathMeasure = this.pathMeasure;
        // The PathMeasure is reset only when the keyframe changes, so frames within one keyframe
        // reuse the measured path.
        if (previousKeyframe != pathKeyframe) {
            pathMeasure.setPath(path, false);
            this.lastMeasured = pathKeyframe;
        }
        float[] pos = this.position;
        // Example: a path of length 200 at progress 0.25 gives the position 50 units along it. No
        // tangent is requested.
        pathMeasure.getPosTan(pathMeasure.getLength() * keyframeProgress, pos, null);

        // The same PointF is overwritten and returned on each call, so a caller that keeps the
        // value must copy it.
        PointF pointF = this.point;
        pointF.set(pos[0], pos[1]);

        return pointF;
    }
}

/*
 * Keeps per-thread scratch objects so path math can run repeatedly without allocating, plus a
 * cached screen density and small helpers. trimPath cuts a path in place down to a fractional
 * range of its length, shifted by an offset and wrapped past the end. It resets each scratch Path
 * before use, so leftovers from an earlier call on the same thread don't leak in.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import java.io.Closeable;

public final class PathUtils {
    public static final PathMeasureHolder measureLocal = new PathMeasureHolder();
    public static final ThreadLocal<Path> pathLocal = new ThreadLocal<Path>() {
        @Override
        public final Path initialValue() {
            return new Path();
        }
    };
    public static final ThreadLocal<Path> segmentLocal = new ThreadLocal<Path>() {
        @Override
        public final Path initialValue() {
            return new Path();
        }
    };

    /**
     * A point from 0,0 to 1,1 representing a y = x line. This is used to calculate an offset
     * perpendicular to the line in {@link #getMatrixScale(Matrix)}.
     */
    public static final float SQRT2_OVER_2 =
            (float) (Math.sqrt(2) / 2);
    public static final ThreadLocal<float[]> pointsLocal = new ThreadLocal<float[]>() {
        @Override
        public final float[] initialValue() {
            return new float[4];
        }
    };

    /**
     * -1 marks the value as not yet read; getDensity fills it from the system display metrics on
     * first call.
     */
    public static float density = -1;

    public static float getDensity() {
        if (density == -1) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    /**
     * Maps the origin and the unit-length diagonal, so translation cancels and the mapped distance
     * is the scale: scaling both axes by 2 gives (1.414, 1.414) and a result of 2.
     */
    public static float getMatrixScale(Matrix matrix) {
        var pts = pointsLocal.get();
        pts[0] = 0;
        pts[1] = 0;
        pts[2] = SQRT2_OVER_2;
        pts[3] = SQRT2_OVER_2;
        matrix.mapPoints(pts);
        return (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]);
    }

    public static void saveLayer(Canvas canvas, RectF rect, Paint paint) {
        canvas.saveLayer(rect, paint);
        PerfTrace.endSection();
    }

    public static void closeQuietly(Closeable closeable) {
        // Unchecked exceptions from close still propagate; only checked ones are dropped.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }

    public static void trimPath(Path path, float startValue, float endValue, float offset) {
        var pathMeasure = (PathMeasure) measureLocal.get();
        var tempPath = pathLocal.get();
        var emptyPath = segmentLocal.get();
        pathMeasure.setPath(path, false);
        var length = pathMeasure.getLength();
        // The path stays untouched for a start of 1 with an end of 0, a length under one unit, or
        // a range within 0.01 of the whole length.
        if (startValue == 1f && endValue == 0f) {
            PerfTrace.endSection();
            return;
        }
        if ((length < 1f) ||
                (Math.abs(endValue - startValue - 1f) < 0.01)) {
            PerfTrace.endSection();
            return;
        }
        var start = length * startValue;
        var end = length * endValue;
        var newStart = Math.min(start, end);
        var newEnd = Math.max(start, end);
        var newOffset = length * offset;
        newStart += newOffset;
        newEnd += newOffset;
        // When both ends run past the end they wrap together, so 120 and 150 on a length of 100
        // become 20 and 50.
        if (newStart >= length && newEnd >= length) {
            newStart = MathUtils.floorMod(newStart, length);
            newEnd = MathUtils.floorMod(newEnd, length);
        }
        if (newStart < 0) {
            newStart = MathUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = MathUtils.floorMod(newEnd, length);
        }
        if (newStart == newEnd) {
            path.reset();
            PerfTrace.endSection();
            return;
        }
        // A start beyond the end means the span crosses the path's origin: a start of 90 and an
        // end of 30 become -10 and 30, giving 0 to 30 here plus 90 to 100 below.
        if (newStart >= newEnd) {
            newStart -= length;
        }
        tempPath.reset();
        pathMeasure.getSegment(newStart, newEnd, tempPath, true);
        // getSegment clamps distances to the path length, so this adds the wrapped remainder: 70
        // to 110 on a length of 100 adds 0 to 10.
        if (newEnd > length) {
            emptyPath.reset();
            pathMeasure.getSegment(0, newEnd % length, emptyPath, true);
            tempPath.addPath(emptyPath);
        } else if (newStart < 0) {
            emptyPath.reset();
            pathMeasure.getSegment(newStart + length, length, emptyPath, true);
            tempPath.addPath(emptyPath);
        }
        path.set(tempPath);
        PerfTrace.endSection();
    }
}

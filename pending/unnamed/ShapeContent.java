/*
 * Content that can report its bounds under a matrix and draw itself with a parent alpha.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface ShapeContent extends Content {
    void updateBounds(RectF rectF, Matrix matrix, boolean applyParents);

    void draw(Canvas canvas, Matrix matrix, int parentAlpha);
}

/*
 * Builds the outline of an animated rounded rectangle as an android Path from three keyframe
 * animations: center position, size and corner radius. The constructor adds each animation to the
 * layer and listens to it. A change clears the cached flag and asks the drawable to redraw, and
 * the next createPath rebuilds the path. Trim paths taken from the earlier contents in setContents
 * cut each rebuilt path. Value callbacks can replace any of the three animated values.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RoundedRectContent implements BaseKeyframeAnimation.AnimationListener, KeyPathElement, PathContent {
    // True while the cached path is up to date.
    public boolean dirty;
    public final LottieDrawable drawable;
    public final BaseKeyframeAnimation<?, PointF> position;
    public final BaseKeyframeAnimation<?, PointF> size;
    public final FloatKeyframeAnimation cornerRadius;
    public final String name;
    public final boolean hidden;
    public final Path path = new Path();
    public final RectF rect = new RectF();
    /**
     * Holds the trim paths collected in setContents; applyTrimPaths cuts each rebuilt path with
     * them.
     */
    public final CompatibleList contents = new CompatibleList();

    public RoundedRectContent(LottieDrawable lottieDrawable, AnimatedLayer animatedLayer, RectangleShape roundedRectangle) {
        int kind = roundedRectangle.kind;
        this.name = roundedRectangle.name;
        this.hidden = roundedRectangle.hidden;
        this.drawable = lottieDrawable;
        this.position = roundedRectangle.position.createAnimation();
        this.size = ((AnimatablePointValue) roundedRectangle.size).createAnimation();
        BaseKeyframeAnimation<Float, Float> cornerRadiusAnimation = roundedRectangle.cornerRadius.createAnimation();
        this.cornerRadius = (FloatKeyframeAnimation) cornerRadiusAnimation;
        animatedLayer.addAnimation(this.position);
        animatedLayer.addAnimation(this.size);
        animatedLayer.addAnimation(cornerRadiusAnimation);
        // All three animations call onValueChanged on change, which marks the path for rebuilding.
        this.position.addUpdateListener(this);
        this.size.addUpdateListener(this);
        cornerRadiusAnimation.addUpdateListener(this);
    }

    @Override
    public final Path createPath() {
        boolean dirty = this.dirty;
        Path path = this.path;
        if (dirty) {
            return path;
        }
        // The same Path object is reset and reused on every rebuild, so a caller that keeps the
        // returned path sees it change.
        path.reset();
        // A hidden rectangle yields an empty path. It is still marked current, so later calls skip
        // the work until a value changes.
        if (this.hidden) {
            this.dirty = true;
            return path;
        }
        PointF sizeValue = this.size.getValue();
        // Size is the full width and height around the center, so each edge lies half of it away.
        // Example: size (100, 40) at center (50, 50) gives x from 0 to 100 and y from 30 to 70.
        float halfWidth = sizeValue.x / 2.0F;
        float halfHeight = sizeValue.y / 2.0F;
        FloatKeyframeAnimation cornerRadius = this.cornerRadius;
        float radius;
        if (cornerRadius == null) {
            radius = 0.0F;
        } else {
            radius = cornerRadius.getFloatValue();
        }

        // The radius is capped at half the shorter side so that opposite arcs never overlap. With
        // size (100, 40), a radius of 30 becomes 20, which turns the short sides into full half
        // circles.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        PointF center = this.position.getValue();
        // Drawing starts on the right edge just below the top-right corner and goes clockwise in
        // screen coordinates, with y pointing down: right edge, bottom-right arc, bottom edge,
        // bottom-left arc, and so on.
        path.moveTo(center.x + halfWidth, center.y - halfHeight + radius);
        path.lineTo(center.x + halfWidth, center.y + halfHeight - radius);
        RectF rect = this.rect;
        // With a zero radius all four arcs are skipped and the lines meet at square corners.
        if (radius > 0.0F) {
            float right = center.x + halfWidth;
            float diameter = radius * 2.0F;
            float bottom = center.y + halfHeight;
            rect.set(right - diameter, bottom - diameter, right, bottom);
            // Each arc sweeps 90 degrees inside a square of side 2r placed in its corner. Passing
            // false joins the arc to the path with a line instead of starting a new contour.
            path.arcTo(rect, 0.0F, 90.0F, false);
        }

        path.lineTo(center.x - halfWidth + radius, center.y + halfHeight);
        if (radius > 0.0F) {
            float left = center.x - halfWidth;
            float bottom = center.y + halfHeight;
            float diameter = radius * 2.0F;
            rect.set(left, bottom - diameter, diameter + left, bottom);
            path.arcTo(rect, 90.0F, 90.0F, false);
        }

        path.lineTo(center.x - halfWidth, center.y - halfHeight + radius);
        if (radius > 0.0F) {
            float left = center.x - halfWidth;
            float top = center.y - halfHeight;
            float diameter = radius * 2.0F;
            rect.set(left, top, left + diameter, diameter + top);
            path.arcTo(rect, 180.0F, 90.0F, false);
        }

        path.lineTo(center.x + halfWidth - radius, center.y - halfHeight);
        if (radius > 0.0F) {
            float right = center.x + halfWidth;
            float diameter = radius * 2.0F;
            float top = center.y - halfHeight;
            rect.set(right - diameter, top, right, diameter + top);
            path.arcTo(rect, 270.0F, 90.0F, false);
        }

        path.close();
        // Trim paths are applied after close, so they cut the finished outline.
        this.contents.applyTrimPaths(path);
        this.dirty = true;
        return path;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void onValueChanged() {
        // Clearing the flag makes the next createPath rebuild; the drawable is then asked to
        // redraw.
        this.dirty = false;
        this.drawable.invalidateSelf();
    }

    @Override
    public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        int index = 0;

        while (true) {
            // contentsBefore must be an ArrayList, or this cast throws ClassCastException.
            ArrayList<Content> contentList = (ArrayList) contentsBefore;
            if (index >= contentList.size()) {
                return;
            }

            Content content = contentList.get(index);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                // Only trim paths of type SIMULTANEOUSLY are taken. This node also listens to each
                // one, so a trim change rebuilds the path too.
                if (trimPath.type == TrimPathModel.Type.SIMULTANEOUSLY) {
                    this.contents.trimPaths.add(trimPath);
                    trimPath.addListener(this);
                }
            }

            ++index;
        }
    }

    @Override
    public final void resolveKeyPath(KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
        // Matching is handed to MathUtils, with this node as the element being matched.
        MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public final void addValueCallback(KeyframeValue keyframeValue, Object callback) {
        // Properties are compared by identity, and an unrecognised property is ignored.
        if (callback == LottieProperty.RECTANGLE_SIZE) {
            this.size.setValueCallback(keyframeValue);
        } else if (callback == LottieProperty.POSITION) {
            this.position.setValueCallback(keyframeValue);
        } else if (callback == LottieProperty.CORNER_RADIUS) {
            this.cornerRadius.setValueCallback(keyframeValue);
        }
    }
}

/*
 * Builds an Android Path for a star or regular polygon from keyframe animations of point count,
 * position, rotation, radii and roundness, and rebuilds it only when needed. The constructor
 * creates the animations from the model, registers them with the layer and listens to each one.
 * Any value change clears pathValid and invalidates the drawable, so the next getPath call
 * regenerates the outline around the origin, moves it to the animated position and hands it to the
 * trim paths gathered in setContents. Inner radius and inner roundness exist only when type is 1.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class PolystarContent
    implements PathContent, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
  public final String name;
  public final LottieDrawable lottieDrawable;
  public final BaseKeyframeAnimation<?, PointF> position;
  public final FloatKeyframeAnimation rotation;
  public final FloatKeyframeAnimation points;
  public final FloatKeyframeAnimation outerRadius;
  public final FloatKeyframeAnimation outerRoundness;
  public final FloatKeyframeAnimation innerRadius;
  public final FloatKeyframeAnimation innerRoundness;
  /**
   * Filled by setContents with simultaneous trim paths; getPath applies them to each rebuilt path.
   */
  public final TrimPathCollector contents = new TrimPathCollector();
  public final boolean hidden;
  public final int type;
  public final Path path = new Path();

  /**
   * Cleared by every animation update; getPath rebuilds only when it is false and otherwise
   * returns the cached path.
   */
  public boolean pathValid;

  public PolystarContent(LottieDrawable lottieDrawable, AnimatedLayer layer, PolystarModel model) {
    this.lottieDrawable = lottieDrawable;
    name = model.name;
    type = model.type;
    hidden = model.hidden;

    points = (FloatKeyframeAnimation) model.points.createAnimation();
    position = model.position.createAnimation();
    rotation = (FloatKeyframeAnimation) model.rotation.createAnimation();
    outerRadius = (FloatKeyframeAnimation) model.outerRadius.createAnimation();
    outerRoundness = (FloatKeyframeAnimation) model.outerRoundness.createAnimation();
    // Only stars have an inner radius and inner roundness.
    if (type == 1) {
      innerRadius = (FloatKeyframeAnimation) model.innerRadius.createAnimation();
      innerRoundness = (FloatKeyframeAnimation) model.innerRoundness.createAnimation();
    } else {
      // Left null for other types; addValueCallback checks for null before using these two.
      innerRadius = null;
      innerRoundness = null;
    }

    layer.addAnimation(points);
    layer.addAnimation(position);
    layer.addAnimation(rotation);
    layer.addAnimation(outerRadius);
    layer.addAnimation(outerRoundness);
    if (type == 1) {
      layer.addAnimation(innerRadius);
      layer.addAnimation(innerRoundness);
    }
    // Each update reaches onValueChanged, which marks the cached path stale.
    points.addUpdateListener(this);
    position.addUpdateListener(this);
    rotation.addUpdateListener(this);
    outerRadius.addUpdateListener(this);
    outerRoundness.addUpdateListener(this);
    if (type == 1) {
      innerRadius.addUpdateListener(this);
      innerRoundness.addUpdateListener(this);
    }
  }

  @Override
  public final void onValueChanged() {
    invalidate();
  }

  /**
   * The flag is cleared before the drawable is invalidated, so the redraw that follows builds a
   * fresh path in getPath.
   */
  private void invalidate() {
    pathValid = false;
    lottieDrawable.invalidateSelf();
  }

  @Override
  public final void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Only trim paths listed before this shape and set to SIMULTANEOUSLY are collected, and
    // contentsAfter is ignored. Listening to them makes trim changes invalidate this path too.
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      if (content instanceof TrimPathContent) {
        TrimPathContent trimPath = (TrimPathContent) content;
        if (trimPath.type == TrimPathModel.Type.SIMULTANEOUSLY) {
          contents.trimPaths.add(trimPath);
          trimPath.addListener(this);
        }
      }
    }
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final void resolveKeyPath(
      KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
    KeyPathResolver.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public final void addValueCallback(LottieValueCallback callback, Object property) {
    // Inner radius and inner roundness callbacks are dropped for shapes that lack those
    // animations; properties not listed are ignored.
    if (property == LottieProperty.POLYSTAR_POINTS) {
      points.setValueCallback(callback);
    } else if (property == LottieProperty.POLYSTAR_ROTATION) {
      rotation.setValueCallback(callback);
    } else if (property == LottieProperty.POSITION) {
      position.setValueCallback(callback);
    } else if (property == LottieProperty.POLYSTAR_INNER_RADIUS && innerRadius != null) {
      innerRadius.setValueCallback(callback);
    } else if (property == LottieProperty.POLYSTAR_OUTER_RADIUS) {
      outerRadius.setValueCallback(callback);
    } else if (property == LottieProperty.POLYSTAR_INNER_ROUNDEDNESS && innerRoundness != null) {
      innerRoundness.setValueCallback(callback);
    } else if (property == LottieProperty.POLYSTAR_OUTER_ROUNDEDNESS) {
      outerRoundness.setValueCallback(callback);
    }
  }

  @Override
  public final Path getPath() {
    if (pathValid) {
      return path;
    }
    // Resetting first keeps old segments from surviving a rebuild; a hidden shape caches this
    // empty path.
    path.reset();

    if (hidden) {
      pathValid = true;
      return path;
    }

    // A value of 0 from MiscUtils.decrementChecked builds a star and 1 builds a polygon; any other
    // value leaves the path empty before it is closed.
    switch (MiscUtils.decrementChecked(type)) {
      case 0:
        createStarPath();
        break;
      case 1:
        createPolygonPath();
        break;
    }
    path.close();

    // Trim paths run after the outline is complete and offset, so they act on the final shape.
    contents.applyTo(path);

    pathValid = true;
    return path;
  }

  /**
   * Traces the star as alternating inner and outer vertices, starting at -90 degrees plus
   * rotation. Example with 5 points and no rotation: each point spans 72 degrees and half is 36;
   * the path starts on the outer radius at -90, then the loop draws 10 vertices from -54 degrees
   * in 36-degree steps, inner first, ending on the outer radius at 270 degrees, back at the start.
   * Reads innerRadius, which the constructor creates only when type is 1.
   */
  @SuppressWarnings({"SuspiciousNameCombination", "NonAtomicOperationOnVolatileField"})
  private void createStarPath() {
    double currentAngle;
    float numberOfPoints = points.getValue();
    currentAngle = Math.toRadians((rotation == null ? 0.0 : rotation.getValue()) - 90.0);
    float polygonAnglePoints = (float) (2 * Math.PI / numberOfPoints);
    float halfPolygonAngle = polygonAnglePoints / 2f;
    // The fractional part of the point count; 5.5 gives 0.5, which adds a sixth, narrower point.
    float partialPointAmount = numberOfPoints - (int) numberOfPoints;
    if (partialPointAmount != 0f) {
      // Shifts the start by half a span scaled by the missing fraction: for 5.5 points a span is
      // about 65.45 degrees, so the start moves about 16.36 degrees.
      currentAngle += halfPolygonAngle * (1f - partialPointAmount);
    }
    float outerRadiusValue = outerRadius.getValue();
    float innerRadiusValue = innerRadius.getValue();
    float innerRoundednessValue = 0f;
    float outerRoundednessValue = 0f;
    if (innerRoundness != null) {
      // Roundness values are percentages; dividing by 100 turns 50 into a factor of 0.5.
      innerRoundednessValue = innerRoundness.getValue() / 100f;
    }
    if (this.outerRoundness != null) {
      outerRoundednessValue = outerRoundness.getValue() / 100f;
    }

    float x;
    float y;
    float previousX;
    float previousY;
    float partialInnerRadius;
    if (partialPointAmount != 0f) {
      // With a partial point the path starts on a radius from MiscUtils.scaleOffset and advances
      // only the partial fraction of half a span.
      partialInnerRadius = MiscUtils.scaleOffset(outerRadiusValue, innerRadiusValue, partialPointAmount, innerRadiusValue);
      x = (float) (partialInnerRadius * cos(currentAngle));
      y = (float) (partialInnerRadius * sin(currentAngle));
      path.moveTo(x, y);
      currentAngle += ((partialPointAmount * polygonAnglePoints / 2f));
    } else {
      x = (float) (outerRadiusValue * cos(currentAngle));
      y = (float) (outerRadiusValue * sin(currentAngle));
      path.moveTo(x, y);
      currentAngle += halfPolygonAngle;
      partialInnerRadius = 0f;
    }

    // Two vertices per whole or partial point, so 5.5 points give 12 iterations.
    double numPoints = Math.ceil(numberOfPoints) * 2;
    boolean longSegment = false;
    for (int i = 0; i < numPoints; i++) {
      float radius = longSegment ? outerRadiusValue : innerRadiusValue;
      float dTheta = halfPolygonAngle;
      // The second-to-last step uses the partial angle and the last vertex returns to
      // partialInnerRadius, matching the start; both adjustments are skipped when
      // partialInnerRadius is 0.
      if (partialInnerRadius != 0f && i == numPoints - 2) {
        dTheta = polygonAnglePoints * partialPointAmount / 2f;
      }
      if (partialInnerRadius != 0f && i == numPoints - 1) {
        radius = partialInnerRadius;
      }

      previousX = x;
      previousY = y;
      x = (float) (radius * cos(currentAngle));
      y = (float) (radius * sin(currentAngle));

      // With both roundness values at zero the edges are straight lines; otherwise each edge is a
      // cubic curve.
      if (innerRoundednessValue == 0f && outerRoundednessValue == 0f) {
        path.lineTo(x, y);
      } else {
        // Subtracting 90 degrees from a vertex's polar angle gives the tangent direction, so each
        // control handle lies perpendicular to the radius at its end.
        float cp1Theta = (float) (atan2(previousY, previousX) - Math.PI / 2f);
        float cp1Dx = (float) cos(cp1Theta);
        float cp1Dy = (float) sin(cp1Theta);

        float cp2Theta = (float) (atan2(y, x) - Math.PI / 2f);
        float cp2Dx = (float) cos(cp2Theta);
        float cp2Dy = (float) sin(cp2Theta);

        // longSegment flips every step, so the previous vertex sits on the opposite radius and cp1
        // takes the other radius and roundness from cp2.
        float cp1Roundedness = longSegment ? innerRoundednessValue : outerRoundednessValue;
        float cp2Roundedness = longSegment ? outerRoundednessValue : innerRoundednessValue;
        float cp1Radius = longSegment ? innerRadiusValue : outerRadiusValue;
        float cp2Radius = longSegment ? outerRadiusValue : innerRadiusValue;

        // Control point scale for rounded star corners.
        float cp1x = cp1Radius * cp1Roundedness * 0.47829f * cp1Dx;
        float cp1y = cp1Radius * cp1Roundedness * 0.47829f * cp1Dy;
        float cp2x = cp2Radius * cp2Roundedness * 0.47829f * cp2Dx;
        float cp2y = cp2Radius * cp2Roundedness * 0.47829f * cp2Dy;

        // With a partial point the first handle and the last handle are scaled by the fraction,
        // halved for 5.5 points.
        if (partialPointAmount != 0f) {
          if (i == 0) {
            cp1x *= partialPointAmount;
            cp1y *= partialPointAmount;
          } else if (i == numPoints - 1) {
            cp2x *= partialPointAmount;
            cp2y *= partialPointAmount;
          }
        }

        // Handle one runs back along the tangent from the previous vertex and handle two forward
        // from the new one.
        path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
      }

      currentAngle += dTheta;
      longSegment = !longSegment;
    }

    // Vertices are computed around the origin, then the whole path moves to the animated position.
    PointF position = this.position.getValue();
    path.offset(position.x, position.y);
    path.close();
  }

  /**
   * Draws a regular polygon on the outer radius with the point count floored, so 5.7 gives 5 sides
   * spaced 72 degrees apart from -90 degrees plus rotation. The loop runs once per side and each
   * step ends on the next vertex, so the last step returns to the start. Handle length is radius
   * times roundness times 0.25.
   */
  private void createPolygonPath() {
    int points = (int) Math.floor(this.points.getValue());
    {
      double currentAngle = Math.toRadians((rotation == null ? 0.0 : rotation.getValue()) - 90.0);
      float roundednessRatio = outerRoundness.getValue() / 100f;
      float radius = outerRadius.getValue();
      float x;
      float y;
      float previousX;
      float previousY;
      x = (float) (radius * cos(currentAngle));
      y = (float) (radius * sin(currentAngle));
      path.moveTo(x, y);
      double anglePerPoint = (float) (2f * Math.PI / points);
      currentAngle += anglePerPoint;

      for (int i = 0; i < Math.ceil(points); i++) {
        previousX = x;
        previousY = y;
        x = (float) (radius * cos(currentAngle));
        y = (float) (radius * sin(currentAngle));

        // Zero roundness draws straight edges; any other value bends each edge with tangent
        // handles, as in the star.
        if (roundednessRatio != 0) {
          float cp1Theta = (float) (atan2(previousY, previousX) - Math.PI / 2f);
          float cp1Dx = (float) cos(cp1Theta);
          float cp1Dy = (float) sin(cp1Theta);

          float cp2Theta = (float) (atan2(y, x) - Math.PI / 2f);
          float cp2Dx = (float) cos(cp2Theta);
          float cp2Dy = (float) sin(cp2Theta);

          float cp1x = radius * roundednessRatio * 0.25f * cp1Dx;
          float cp1y = radius * roundednessRatio * 0.25f * cp1Dy;
          float cp2x = radius * roundednessRatio * 0.25f * cp2Dx;
          float cp2y = radius * roundednessRatio * 0.25f * cp2Dy;

          path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x, y + cp2y, x, y);
        } else {
          path.lineTo(x, y);
        }
        currentAngle += anglePerPoint;
      }
      PointF position = this.position.getValue();
      path.offset(position.x, position.y);
      path.close();
    }
  }
}

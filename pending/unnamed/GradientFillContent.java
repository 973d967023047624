/*
 * Fills the combined outline of the path contents that follow it with a linear or radial gradient,
 * applying opacity, an optional color filter, blur and drop shadow. The constructor creates
 * keyframe animations for the colors, opacity, start point and end point, plus blur when the layer
 * has a blur effect. It registers itself as their listener and adds each one to the layer, so any
 * value change invalidates the drawable. On each draw the path is rebuilt under the parent matrix.
 * A shader is then looked up by a key made from the animations' progress and is only built on a
 * miss. addValueCallback swaps or overrides these animations at run time.
 */
package unnamed;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills shapes with a linear or radial gradient.
 */
public final class GradientFillContent implements ShapeContent, BaseKeyframeAnimation.AnimationListener, KeyPathElement {
  public final GradientType gradientType;
  public final Path path = new Path();
  public final AlphaPaint paint = new AlphaPaint(1);
  public final RectF bounds = new RectF();
  public final ArrayList<PathContent> contents = new ArrayList<>();
  public final AnimatedLayer layer;
  public final boolean hidden;
  public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
  public final BaseKeyframeAnimation<GradientColor, GradientColor> colorsAnimation;
  public final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;
  public final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;
  public final LottieDrawable lottieDrawable;

  public ValueCallbackKeyframeAnimation colorFilterAnimation;
  public ValueCallbackKeyframeAnimation gradientColorCallback;
  public BaseKeyframeAnimation<Float, Float> blurAnimation;

  /**
   * Radius of the last blur mask filter, so that draw only builds a new BlurMaskFilter when the
   * radius changes.
   */
  public float previousBlurRadius = 0f;

  public final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
  public final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
  public final String name;
  public final int cacheSteps;
  public ShadowLayerApplier dropShadow;

  public GradientFillContent(
      LottieDrawable lottieDrawable, AnimatedLayer layer, ShapeFill fill) {
    this.layer = layer;
    name = fill.name;
    hidden = fill.hidden;
    this.lottieDrawable = lottieDrawable;
    gradientType = fill.gradientType;
    path.setFillType(fill.fillType);
    // Composition duration divided by 32, truncated. Each animation's progress is rounded into
    // this many buckets for the shader cache key, and a duration below 32 gives 0, which makes
    // every key 17.
    cacheSteps = (int) (lottieDrawable.composition.getDuration() / 32f);

    colorsAnimation = fill.color.createAnimation();
    colorsAnimation.addUpdateListener(this);
    layer.addAnimation(colorsAnimation);

    opacityAnimation = fill.opacity.createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.addAnimation(opacityAnimation);

    startPointAnimation = fill.startPoint.createAnimation();
    startPointAnimation.addUpdateListener(this);
    layer.addAnimation(startPointAnimation);

    endPointAnimation = fill.endPoint.createAnimation();
    endPointAnimation.addUpdateListener(this);
    layer.addAnimation(endPointAnimation);

    if (layer.getBlurEffect() != null) {
      blurAnimation = ((FloatKeyframes) layer.getBlurEffect().radius).createAnimation();
      blurAnimation.addUpdateListener(this);
      layer.addAnimation(blurAnimation);
    }

    if (layer.getDropShadowEffect() != null) {
      dropShadow = new ShadowLayerApplier(this, layer, layer.getDropShadowEffect());
    }
  }

  /**
   * Rounds each progress to a bucket and multiplies 17 by 31 and each nonzero bucket. For example,
   * cacheSteps 100 with start progress 0.5, end 0.25 and colors 0 gives buckets 50, 25 and 0, and
   * key 17·31·50·31·25 = 20421250.
   */
  public int computeCacheKey() {
    int startPoint = Math.round(startPointAnimation.progress * cacheSteps);
    int endPoint = Math.round(endPointAnimation.progress * cacheSteps);
    int colorHash = Math.round(colorsAnimation.progress * cacheSteps);
    int hash = 17;
    if (startPoint != 0) {
      hash = hash * 31 * startPoint;
    }
    if (endPoint != 0) {
      hash = hash * 31 * endPoint;
    }
    if (colorHash != 0) {
      hash = hash * 31 * colorHash;
    }
    return hash;
  }

  /**
   * With a gradient color callback set, the callback's values replace the colors. They are copied
   * into the given array when the lengths match, which changes that array in place, and into a new
   * array otherwise. Without a callback the input comes back unchanged.
   */
  public int[] resolveColors(int[] colors) {
    ValueCallbackKeyframeAnimation<Integer[], Integer[]> callbackAnimation = gradientColorCallback;
    if (callbackAnimation!=null){
      Integer[] gradientColors = callbackAnimation.getValue();
      if (colors.length == gradientColors.length) {
        for (int i = 0; i < colors.length; i++) {
          colors[i] = gradientColors[i];
        }
      } else {
        colors = new int[gradientColors.length];
        for (int i = 0; i < gradientColors.length; i++) {
          colors[i] = gradientColors[i];
        }
      }
    }
    return colors;
  }

  @Override
  public void resolveKeyPath(
      KeyPath keyPath, int depth, ArrayList accumulator, KeyPath currentPartialKeyPath) {
    MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Only PathContent items from the contents after this one are kept, and they are appended to
    // the list that draw and updateBounds combine.
    for (int i = 0; i < contentsAfter.size(); i++) {
      Content content = contentsAfter.get(i);
      if (content instanceof PathContent) {
        contents.add((PathContent) content);
      }
    }
  }

  @Override
  public void updateBounds(RectF path, Matrix local, boolean space) {
    // Rebuilds the shared path from the contents under the given matrix and writes its bounds into
    // the rectangle passed as path.
    this.path.reset();
    for (int i = 0; i < contents.size(); i++) {
      this.path.addPath(contents.get(i).getPath(), local);
    }
    this.path.computeBounds(path, false);
    // Pad the bounds by one pixel on each side.
    path.set(path.left - 1, path.top - 1, path.right + 1, path.bottom + 1);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void onValueChanged() {
    // Any animation change invalidates the drawable, so the next frame redraws with the new
    // values.
    lottieDrawable.invalidateSelf();
  }

  @Override
  public void addValueCallback(LottieValueCallback callback, Object value) {
    // Keys are compared by identity, which matches a boxed 4 because Integer.valueOf returns
    // cached instances for small values.
    if (value == Integer.valueOf(4)) {
      opacityAnimation.setValueCallback(callback);
    } else if (value == LottieProperty.COLOR_FILTER) {
      // Any earlier color filter animation is removed from the layer before it is replaced, or
      // cleared for a null callback.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback, null);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    } else if (value == LottieProperty.GRADIENT_COLOR) {
      if (gradientColorCallback != null) {
        layer.removeAnimation(gradientColorCallback);
      }

      if (callback == null) {
        gradientColorCallback = null;
      } else {
        // Both shader caches are emptied because their shaders were built with colors that the
        // callback now overrides.
        linearGradientCache.clear();
        radialGradientCache.clear();
        gradientColorCallback = new ValueCallbackKeyframeAnimation<>(callback, null);
        gradientColorCallback.addUpdateListener(this);
        layer.addAnimation(gradientColorCallback);
      }
    } else if (value == LottieProperty.BLUR_RADIUS) {
      // An existing blur animation takes the callback; otherwise one is created from the callback
      // alone and registered like the others.
      if (blurAnimation != null) {
        blurAnimation.setValueCallback(callback);
      } else {
        blurAnimation = new ValueCallbackKeyframeAnimation<>(callback, null);
        blurAnimation.addUpdateListener(this);
        layer.addAnimation(blurAnimation);
      }
    } else if (value == Integer.valueOf(5) && dropShadow != null) {
      dropShadow.color.setValueCallback(callback);
    } else if (value == LottieProperty.DROP_SHADOW_ALPHA && dropShadow != null) {
      dropShadow.setOpacityProperty(callback);
    } else if (value == LottieProperty.DROP_SHADOW_OPACITY && dropShadow != null) {
      dropShadow.opacity.setValueCallback(callback);
    } else if (value == LottieProperty.DROP_SHADOW_DIRECTION && dropShadow != null) {
      dropShadow.direction.setValueCallback(callback);
    } else if (value == LottieProperty.DROP_SHADOW_RADIUS && dropShadow != null) {
      dropShadow.blurRadius.setValueCallback(callback);
    }
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }

    path.reset();
    for (int i = 0; i < contents.size(); i++) {
      path.addPath(contents.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(bounds, false);

    Shader shader;
    if (gradientType == GradientType.LINEAR) {
      long gradientHash = computeCacheKey();
      // On a cache hit the animation values aren't read at all. A miss builds the shader and hands
      // it to 孎 with the same key.
      shader = linearGradientCache.get(gradientHash);
      if (shader == null) {
        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        GradientColor gradientColor = colorsAnimation.getValue();
        int[] colors = resolveColors(gradientColor.colors);
        float[] positions = gradientColor.positions;
        shader = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors,
            positions, Shader.TileMode.CLAMP
        );

        linearGradientCache.孎(gradientHash, (LinearGradient) shader);
      }
    } else {
      long gradientHash = computeCacheKey();
      shader = radialGradientCache.get(gradientHash);
      if (shader == null) {
        PointF startPoint = startPointAnimation.getValue();
        PointF endPoint = endPointAnimation.getValue();
        GradientColor gradientColor = colorsAnimation.getValue();
        int[] colors = resolveColors(gradientColor.colors);
        float[] positions = gradientColor.positions;
        float x = startPoint.x;
        float y = startPoint.y;
        // The radius is the distance from the start point to the end point, so (0,0) to (3,4)
        // gives 5. A radius of zero is replaced by 0.001 because RadialGradient rejects radii that
        // aren't positive.
        float radialGradientRadius = (float) Math.hypot(endPoint.x - x, endPoint.y - y);
        RadialGradient radialGradient =
            new RadialGradient(x, y, radialGradientRadius <= 0 ? 0.001f : radialGradientRadius,
                colors, positions, Shader.TileMode.CLAMP
            );

        shader = radialGradient;
        radialGradientCache.孎(gradientHash, radialGradient);
      }
    }

    // Gradient points come from the animations untransformed, so the parent matrix applied to the
    // path is applied to the shader as well.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);
    if (colorFilterAnimation != null) {
      paint.setColorFilter((ColorFilter) colorFilterAnimation.getValue());
    }

    if (blurAnimation != null) {
      float blurRadius = blurAnimation.getValue();
      // A zero radius removes the mask filter. Otherwise a filter is built only when the radius
      // differs from the previous draw's.
      if (blurRadius == 0f) {
        paint.setMaskFilter(null);
      } else if (blurRadius != previousBlurRadius) {
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
      }
      previousBlurRadius = blurRadius;
    }

    if (dropShadow != null) {
      dropShadow.applyShadow(paint);
    }

    // Opacity is a percentage scaled by the parent alpha. Parent 255 with opacity 50 gives 127.5,
    // truncated to 127, and the result is clamped to 0..255.
    int alpha = (int) ((parentAlpha / 255f
        * opacityAnimation.getValue().intValue() / 100f)
        * 255);
    paint.setAlpha(Math.max(0, Math.min(255, alpha)));

    canvas.drawPath(path, paint);
    TraceHelper.endSection();
  }
}

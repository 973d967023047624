/*
 * Reads a transform block from the JSON stream into a TransformModel. The block may be an
 * enclosing object, or its fields may be read straight from the current position. Each key in
 * NAMES is matched by index and parsed into its own local. Unknown keys are skipped together with
 * their values. After the loop, any part that is static and equal to a neutral default is set to
 * null, so the model only receives parts that change something: anchor and position at (0,0),
 * rotation, skew and skew angle at 0, and scale at (1,1). Opacity and the start and end opacities
 * are passed on unchanged.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class LottieLayerParser {
    /**
     * selectName returns the position of the matched key in this list, and that position is the
     * case number in parse. Reordering the keys changes which branch handles each one.
     */
    public static final JsonTokenReader.KeyPair NAMES;
    public static final JsonTokenReader.KeyPair K_NAMES;

    static {
        NAMES = JsonTokenReader.KeyPair.of("a", "p", "s", "rz", "r", "o", "so", "eo", "sk", "sa");
        // Selects the "k" key inside the "a" object; any other key found there is skipped.
        K_NAMES = JsonTokenReader.KeyPair.of("k");
    }

    public static TransformModel parse(ViewSource viewSource, AnimComposition composition) {
        Object wrapped;
        PathKeyframes anchorPoint = null;
        // wrapped records whether beginObject was called, so the matching endObject runs only in
        // that case.
        if (viewSource.peek() == JsonTokenReader.Token.BEGIN_OBJECT) {
            wrapped = 1;
        } else {
            wrapped = null;
        }
        if (wrapped != null) {
            viewSource.beginObject();
        }
        FloatKeyframes floatKeyframes = null;
        FloatKeyframes skewAngle = null;
        PathKeyframes mix = null;
        KeyframeSource keyframeSource = null;
        SequenceFactory scale = null;
        FloatKeyframes skew = null;
        SequenceFactory opacity = null;
        FloatKeyframes startOpacity = null;
        FloatKeyframes endOpacity = null;
        while (viewSource.hasNext()) {
            FloatKeyframes parsed;
            switch (viewSource.selectName(NAMES)) {
                case 0:
                    viewSource.beginObject();
                    while (viewSource.hasNext()) {
                        switch (viewSource.selectName(K_NAMES)) {
                            case 0:
                                mix = ShapeJsonParser.parsePath(viewSource, composition);
                                break;
                            default:
                                viewSource.skipName();
                                viewSource.skipValue();
                                break;
                        }
                    }
                    viewSource.endObject();
                    break;
                case 1:
                    keyframeSource = ShapeJsonParser.parseSplitPath(viewSource, composition);
                    break;
                case 2:
                    scale = new SequenceFactory(KeyframeParser.parse(viewSource, composition, 1.0f, PointFReader.INSTANCE, false), 4);
                    break;
                case 3:
                    // "rz" records a warning on the composition and is then parsed exactly like
                    // "r"; parsing carries on.
                    composition.addWarning("Lottie doesn't support 3D layers.");
                    // falls through: "rz" is read the same way as "r"
                case 4:
                    parsed = CoroutineUtils.parseFloatValue(viewSource, composition, false);
                    floatKeyframes = parsed;
                    List list = floatKeyframes.keyframes;
                    // Rotation always ends up with a first keyframe that has a start value. An
                    // empty list gets a 0-to-0 keyframe at the composition's start frame, and a
                    // null start value in the first keyframe is replaced by that same keyframe.
                    // The zero check after the loop reads get(0), so it relies on this.
                    if (list.isEmpty()) {
                        list.add(new KeyframeEntry(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.startFrame)));
                        break;
                    } else if (((KeyframeEntry) list.get(0)).startValue == null) {
                        list.set(0, new KeyframeEntry(composition, Float.valueOf(0.0f), Float.valueOf(0.0f), null, 0.0f, Float.valueOf(composition.startFrame)));
                        break;
                    }
                    break;
                case 5:
                    opacity = CoroutineUtils.wrapWithIoContext(viewSource, composition);
                    break;
                case 6:
                    startOpacity = CoroutineUtils.parseFloatValue(viewSource, composition, false);
                    break;
                case 7:
                    endOpacity = CoroutineUtils.parseFloatValue(viewSource, composition, false);
                    break;
                case 8:
                    skew = CoroutineUtils.parseFloatValue(viewSource, composition, false);
                    break;
                case 9:
                    skewAngle = CoroutineUtils.parseFloatValue(viewSource, composition, false);
                    break;
                default:
                    viewSource.skipName();
                    viewSource.skipValue();
                    break;
            }
        }
        if (wrapped != null) {
            viewSource.endObject();
        }
        // anchorPoint stays null when there is no anchor, or when the anchor is static and its
        // first keyframe starts at (0,0). An animated anchor is kept even if it starts at (0,0).
        if (!(mix == null || (mix.isStatic() && ((PointF) ((KeyframeEntry) mix.keyframes.get(0)).startValue).equals(0.0f, 0.0f)))) {
            anchorPoint = mix;
        }
        // A split position is always kept; any other position is dropped when it is static at
        // (0,0).
        if (keyframeSource != null && !(keyframeSource instanceof AnimatableSplitPathValue)) {
            if (keyframeSource.isStatic() && ((PointF) ((KeyframeEntry) keyframeSource.getKeyframes().get(0)).startValue).equals(0.0f, 0.0f)) {
                keyframeSource = null;
            }
        }
        if (floatKeyframes != null && floatKeyframes.isStatic() && ((Float) floatKeyframes.keyframes.get(0).startValue).floatValue() == 0.0f) {
            floatKeyframes = null;
        }
        if (scale != null) {
            // Scale is dropped only when it is static and both factors are exactly 1.0f, so a
            // static (1, 0.5) is kept.
            if (scale.isStatic() && ((ScaleValue) scale.keyframes.get(0).startValue).scaleX == 1.0f && ((ScaleValue) scale.keyframes.get(0).startValue).scaleY == 1.0f) {
                scale = null;
            }
        }
        if (skew != null && skew.isStatic() && ((Float) skew.keyframes.get(0).startValue).floatValue() == 0.0f) {
            skew = null;
        }
        // The skew angle survives when it is animated or nonzero; otherwise it is nulled and the
        // same constructor is used.
        if (skewAngle != null && (!skewAngle.isStatic() || ((Float) skewAngle.keyframes.get(0).startValue).floatValue() != 0.0f)) {
            return new TransformModel(anchorPoint, keyframeSource, scale, floatKeyframes, opacity, startOpacity, endOpacity, skew, skewAngle);
        }
        skewAngle = null;
        return new TransformModel(anchorPoint, keyframeSource, scale, floatKeyframes, opacity, startOpacity, endOpacity, skew, skewAngle);
    }
}

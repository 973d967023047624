/*
 * Wraps a float value callback and multiplies its results by 2.55, mapping a 0 to 100 scale onto 0
 * to 255 so that 100 becomes 255; null passes through unchanged.
 */
package unnamed;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.LottieValueCallback;

public final class AlphaScaler extends LottieValueCallback<Float> {
    public final LottieValueCallback<Float> wrapped;

    public AlphaScaler(LottieValueCallback<Float> wrapped2) {
        wrapped = wrapped2;
    }

    @Override
    public final Float getValue(LottieFrameInfo<Float> pair) {
        Float value = (Float) wrapped.getValue(pair);
        return value == null ? null : value * 2.55F;
    }
}

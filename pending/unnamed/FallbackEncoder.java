/*
 * ObjectEncoder for values that have no registered encoder: encode ignores the context and always
 * throws EncodingException naming the value's canonical class.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

public final class FallbackEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object obj, Object obj2) {
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        FallbackEncoder fallbackEncoder = JsonDataEncoderBuilder.DEFAULT_FALLBACK_ENCODER;
        // A null value would throw NullPointerException from getClass() instead.
        throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
    }
}

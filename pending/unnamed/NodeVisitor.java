/*
 * Lets a node take a value callback for one property and take part in key-path matching.
 */
package unnamed;

import java.util.ArrayList;
import com.airbnb.lottie.model.KeyPath;

public interface NodeVisitor {
    void addValueCallback(KeyframeValue keyframeValue, Object value);

    void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2);
}

/*
 * Holds a parsed animation's data: frame timing, bounds, layers, precomps, assets, fonts,
 * characters and markers, plus warnings gathered while loading. Its methods read this state after
 * it is filled in: a text dump of the layers, a marker lookup by name and a duration in
 * milliseconds.
 */
package unnamed;

import com.airbnb.lottie.model.layer.Layer;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.model.Font;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import com.airbnb.lottie.PerformanceTracker;

public final class LottieComposition {
    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    public final HashSet<String> warnings = new HashSet<>();
    public Rect bounds;
    public float startFrame;
    public float endFrame;
    public float frameRate;
    public List<LabelPosition> markers;
    public SparseArrayCompat<SearchKey> characters;
    public LongSparseArray<Layer> layerMap;
    public Map<String, List<Layer>> precomps;
    public Map<String, LottieImageAsset> images;
    public List<Layer> layers;
    public Map<String, Font> fonts;
    public int dependencyCount = 0;

    public boolean hasDependencies;

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (Layer layer : layers) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }

    /**
     * Scans the marker list in order and returns the first marker whose text equals name, ignoring
     * case. The text is compared as is and then with one trailing \r removed, so "Intro\r" matches
     * "intro". Returns null when no marker matches.
     */
    public LabelPosition findLayerByName(String name) {
        int count = markers.size();
        for (int i = 0; i < count; i++) {
            LabelPosition marker = markers.get(i);
            String compareName = marker.text;
            if (compareName.equalsIgnoreCase(name)) {
                return marker;
            }
            // Also match the name without a trailing \r.
            if (compareName.endsWith("\r")) {
                compareName = compareName.substring(0, compareName.length() - 1);
                if (compareName.equalsIgnoreCase(name)) {
                    return marker;
                }
            }
        }
        return null;
    }

    
    public float getDuration() {
        // The frame span divided by frames per second gives seconds, and times 1000 gives
        // milliseconds, cut to a whole number: frames 0 to 90 at 30 fps give 3000.
        return (long) (((endFrame - startFrame) / this.frameRate) * 1000);
    }

    public void addWarning(String warning) {
        // Every call is logged, but the set keeps each distinct text only once.
        Logger.warning(warning);
        warnings.add(warning);
    }
}

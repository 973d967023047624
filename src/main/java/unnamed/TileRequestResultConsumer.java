package unnamed;

import android.util.Log;

import java.util.function.Consumer;

/**
 * Receives the answer to the request to add the cache clean tile (0 not added, 1 already there,
 * 2 added) and logs it; the request is made once, so nothing else follows.
 */
public final class TileRequestResultConsumer implements Consumer<Integer> {
    @Override
    public final void accept(Integer result) {
        Log.i("ClearCacheTile", "add tile request result " + result);
    }
}

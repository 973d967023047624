/*
 * Job that also exposes a CancellationException through a getter.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobWithCancellation extends kotlinx.coroutines.Job {
    CancellationException getCancellationException();
}

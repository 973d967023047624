/*
 * Play services task failure listener that logs a failed update-availability check; it does not
 * retry or rethrow.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class UpdateCheckFailureListener implements OnFailureListener
{
    @Override
    public final void onFailure(Exception ex)
        {
            Logger2.logException(BaseApplication.getInstance(), "get update availability failure", ex, false);
        }
}

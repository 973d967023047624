/*
 * A channel-backed coroutine scope that closes its channel when it completes: with no cause on a
 * normal value, or with the failure as the close cause.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ExceptionHandlingSubscriber<E> extends ChannelScopeBase implements ChannelSource<E>
{
    @Override
    public final boolean isActive() {
        return super.isActive();
    }
    
    @Override
    public final void handleException(final Throwable t, final boolean b) {
        // When close(t) returns false, the failure is passed to the handler's log unless b is set.
        if (!this.channel.close(t)) {
            if (!b) {
                ExceptionHandlingHelper.log(this.handler, t);
            }
        }
    }
    
    @Override
    public final void onValue(final Object o) {
        final Unit unit = (Unit) o;
        // The value is cast to Unit first, so any other type throws before the channel closes with
        // a null cause.
        this.channel.close(null);
    }
    
    @Override
    public final ExceptionHandlingSubscriber openChannel() {
        return this;
    }

    public ExceptionHandlingSubscriber(final CoroutineContext context, final ChannelBuffer buffer) {
        super(context, buffer);
    }
}

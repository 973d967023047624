/*
 * Extends a message channel with a method that opens a subscriber.
 */
package unnamed;

public interface ChannelSource<E> extends hwi, MessageChannel<E> {

    ExceptionHandlingSubscriber openChannel();
}

/*
 * Channel that is both a message channel and a cancellable flow, with a default buffer size read
 * once from a system property, defaulting to 64.
 */
package unnamed;

public interface Channel<E> extends MessageChannel<E>, CancellableFlow<E> {
	ChannelDefaults DEFAULTS = ChannelDefaults.instance;

	final class ChannelDefaults {
		public static final ChannelDefaults instance = new ChannelDefaults();

		public static final int DEFAULT_BUFFER_SIZE = (int) Base64Encoder.getSystemIntProperty("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);
	}
}

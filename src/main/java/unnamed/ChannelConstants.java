package unnamed;

/**
 * Options handed to the ignored-apps export and import tasks. The tasks read none of them; each
 * run creates a fresh instance.
 */
public final class ChannelConstants {
}

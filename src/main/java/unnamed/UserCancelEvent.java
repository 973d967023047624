package unnamed;

/**
 * Posted when the user cancels a running accessibility batch from its overlay or
 * picture-in-picture window; the batch windows then drop their pending packages.
 */
public final class UserCancelEvent {
}

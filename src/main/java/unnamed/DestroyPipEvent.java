package unnamed;

/**
 * Posted when the batch progress picture-in-picture window is destroyed; the batch windows then
 * bring themselves back to the front.
 */
public final class DestroyPipEvent {
}

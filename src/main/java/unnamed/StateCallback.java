/*
 * Callback for accept and cancel events and messages, with a query for whether it is enabled.
 */
package unnamed;

public interface StateCallback {
    void onAccept();
    boolean isEnabled();
    void onMessage(String message);
    void onCancel();
}

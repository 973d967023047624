/*
 * Supplies a ValuePredicate on demand through its single method, provideState.
 */
package unnamed;

public interface DialogStateProvider {
    ValuePredicate provideState();
}

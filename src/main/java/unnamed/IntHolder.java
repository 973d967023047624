/*
 * Clock whose getValue returns the int fixed at construction.
 */
package unnamed;

public final class IntHolder implements Clock {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}

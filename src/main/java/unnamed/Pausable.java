/*
 * Contract with a reset action and an isReady query; each implementation defines both.
 */
package unnamed;

public interface Pausable {

        void reset();

        boolean isReady();

}

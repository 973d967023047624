/*
 * Callback contract through which an implementer receives Command objects via onCommand.
 */
package unnamed;

public interface CommandListener extends itc {

        void onCommand(Command command);
}

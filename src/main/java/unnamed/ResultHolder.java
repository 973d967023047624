/*
 * A mutable holder of three strings and a boolean flag, with no behaviour.
 */
package unnamed;

public final class ResultHolder {

    public String summary;
    public boolean flag;
    public String title;
    public String label;
}

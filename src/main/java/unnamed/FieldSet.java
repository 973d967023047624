/*
 * Plain mutable holder for a field's name, value, label and enabled flag.
 */
package unnamed;

final public class FieldSet
{
  public String name, value, label;
  public boolean enabled;
}

package unnamed;

/** Common base of the classes that hold an import/export job's constants; it adds no members. */
public class BaseConstantsHolder {
}

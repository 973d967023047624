package unnamed;

public final class Instances {
    /**
     * One shared SharedObject, created when this class initialises.
     */
    public static final SharedObject instance = new SharedObject();
}

package unnamed;

public final class Instances {
    /**
     * One shared marker object, created when this class initialises.
     */
    public static final Object instance = new Object();
}

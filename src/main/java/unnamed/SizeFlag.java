package unnamed;

/** Whether the size query of one package succeeded. */
public final class SizeFlag {
    public boolean ok;
}

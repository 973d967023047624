package unnamed;

/**
 * Progress line of the app-size scan, shown by GetAppsSizeProgressFrg. Instances may come from the
 * shared pool in recycler, and the subscriber hands them back after reading the message.
 */
public final class ProgressEvent {
    public static SizedValue recycler;

    public String message;
}

package unnamed;

/**
 * The shell commands that RootUtils runs to probe the device: each constant holds the argument
 * vector handed to Runtime.exec.
 */
public enum RootCommand {
    TOYBOX_VERSION(new String[]{"toybox", "--version"}),
    CHECK_SU_BINARY1(new String[]{"/system/xbin/which", "su"}),
    CHECK_SU_BINARY2(new String[]{"which", "su"}),
    BUSYBOX_VERSION(new String[]{"busybox"});

    public final String[] commands;

    RootCommand(String[] commands) {
        this.commands = commands;
    }
}

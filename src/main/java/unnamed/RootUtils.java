/*
 * Detects and uses root through the su binary. It checks for su and tool binaries, reads versions,
 * tests the SELinux mode, and runs shell commands through su while capturing their output.
 * runSuCommand asks isOldSuperSu whether su needs -cn with an init context; that check relies on
 * the cached SELinux state and su version. The su, SELinux and version answers are computed once
 * into static fields, guarded by the RootUtils class lock, which the synchronized static methods
 * also hold.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Locale;

public final class RootUtils {
    /**
     * Cache of su version strings: index 0 holds the -V result and index 1 the -v result. Null
     * means not looked up yet, and an empty string means the lookup found nothing.
     */
    public static final String[] versionCache = new String[]{null, null};
    /**
     * This and selinuxEnforcing stay null until first computed, after which the answer holds for
     * the life of the process.
     */
    public static Boolean suAvailable;
    public static Boolean selinuxEnforcing;

    /**
     * Runs two probes through su and returns true on the first success, leaving output with the
     * last probe's text. The id probe succeeds whatever its exit code once the output contains
     * uid=0 in any case. The echo probe needs exit code 0 and the marker echoed back.
     */
    public static boolean hasRootPermission(StringBuilder output) {
        int id_ret_code;
        BaseApplication ctx;

        id_ret_code = runSuCommand("id", output);
        if (output.toString().toLowerCase(Locale.US).contains("uid=0")) {
            return true;
        }

        ctx = BaseApplication.getInstance();
        StringBuilder logBuilder = new StringBuilder(128);
        logBuilder.append("failed to get root permission(id), return code:")
                .append(id_ret_code).append(", output:").append(output.toString()).append("$");
        Logger2.log(ctx, logBuilder.toString());
        // Cleared here because execRootCommand clears output only after su has started, so a
        // failed start would otherwise leave the id output in place.
        output.setLength(0);

        id_ret_code = runSuCommand("echo -BOC-", output);
        if (id_ret_code == 0 && output.toString().contains("-BOC-")) {
            return true;
        }

        logBuilder = new StringBuilder(128);
        logBuilder.append("failed to get root permission(echo), return code:")
                .append(id_ret_code).append(", output:").append(output.toString()).append("$");
        Logger2.log(ctx, logBuilder.toString());
        return false;
    }

    /**
     * True only when SELinux is enforcing and su -v reports a three-part version such as
     * 2.65:SUPERSU, with major 2 and a minor below 2.67.
     */
    public static boolean isOldSuperSu() {
        if (!RootUtils.isSelinuxEnforcing())
            return false;

        /* SuperSU 2.x older than 2.67 has to be started with -cn */
        String suVer = RootUtils.getSuVersion(false);
        if (TextUtils.isEmpty(suVer))
            return false;
        Object[] var = null;
        do {
            // Splits on dots and colons, so 2.65:SUPERSU gives 2, 65 and SUPERSU. Fewer than two
            // parts, an empty part or a parse failure leaves var null, and the result is false.
            String[] vars = suVer.split("[\\.:]");
            int major, minor;
            if (vars.length < 2 || TextUtils.isEmpty(vars[0]) || TextUtils.isEmpty(vars[1]))
                break;
            try {
                major = Integer.parseInt(vars[0]);
                int left = vars[1].length();
                // Pads the minor to four digits so short minors compare by position: 7 becomes
                // 7000, 65 becomes 6500 and 67 becomes 6700. A minor of four or more digits is
                // left as is.
                if (left < 4) {
                    vars[1] += "0000".substring(0, 4 - left);
                }
                minor = Integer.parseInt(vars[1]);
            } catch (NumberFormatException ex) {
                break;
            }
            boolean supersu = vars.length == 3 &&
                    "SUPERSU".equals(vars[2].toUpperCase(Locale.US));
            var = new Object[]{major, minor, supersu};
        } while (false);
        if (var != null) {
            int major = (Integer) var[0];
            int minor = (Integer) var[1];
            // The major must be exactly 2, so the test reduces to a minor below 6700: 6500 passes,
            // while 6700 and 7000 do not.
            if ((Boolean) var[2] && major <= 2 && major > 1 &&
                    (major != 2 || minor < 6700)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the first line of the toybox version output, or "err".
     */
    public static synchronized String getToyboxVersion() {
        // An empty line list is treated like a null one, so both give err.
        ArrayList<String> lines = CoroutineUtils.runCommandLines(RootCommand.TOYBOX_VERSION.commands);
        if (lines != null && lines.size() == 0) {
            lines = null;
        }
        return lines != null ? lines.get(0) : "err";
    }

    /**
     * Starts su with optional extra arguments, writes the commands to its stdin and returns su's
     * exit code. It returns -1 when starting, reading or waiting throws. output receives the
     * merged stdout and stderr, with lines joined by newlines and no trailing one.
     */
    public static int execRootCommand(String[] suArgs, String cmd, StringBuilder output) {
        Process process = null;
        BufferedReader stdout = null;
        BufferedWriter stdin = null;
        int ret = -1;
        BaseApplication ctx;

        do {
            try {
                if (suArgs != null && suArgs.length != 0) {
                    String[] args = new String[suArgs.length + 1];
                    args[0] = "su";
                    int j = 1;
                    for (String suArg : suArgs) {
                        args[j] = suArg;
                        ++j;
                    }
                    // Error output is merged into stdout so one reader drains both streams.
                    process = new ProcessBuilder(args).redirectErrorStream(true).start();
                } else {
                    process = new ProcessBuilder("su").redirectErrorStream(true).start();
                }

                StringBuilder sb = new StringBuilder(128);
                if (cmd.length() > 0) {
                    // Each &&-separated piece becomes its own trimmed line, empty pieces are
                    // dropped, and the && operator itself is not sent. An empty cmd sends only
                    // exit.
                    String[] cmds = cmd.split("&&");
                    for (String cmd2 : cmds) {
                        if (cmd2 != null) {
                            cmd2 = cmd2.trim();
                            if (cmd2.length() > 0) {
                                sb.append(cmd2).append("\n");
                            }
                        }
                    }
                }
                // The trailing exit ends the su shell, so stdout reaches end of stream and the
                // read loop below finishes.
                sb.append("exit\n");
                stdin = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
                try {
                    stdin.write(sb.toString());
                    stdin.flush();
                } catch (IOException e) {
                    /* the output is still read when the commands could not be written */
                }

                output.setLength(0);
                stdout = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                int i = 0;
                String line;
                // All output is read before waitFor, so the process cannot stall on a full pipe
                // while this thread waits for it to exit.
                while ((line = stdout.readLine()) != null) {
                    if (i != 0) {
                        output.append("\n");
                    }
                    output.append(line);
                    ++i;
                }
                stdout.close();
                stdout = null;

                process.waitFor();
                ret = process.exitValue();
                process.destroy();
            } catch (IOException e) {
                ctx = BaseApplication.getInstance();
                Logger2.logException(ctx, "run root cmd", e, false);
            } catch (InterruptedException e) {
                ctx = BaseApplication.getInstance();
                Logger2.logException(ctx, "run root cmd", e, false);
            } finally {
                if (stdin != null) {
                    try {
                        stdin.close();
                    } catch (Exception ex) {
                    }
                }
                if (stdout != null) {
                    try {
                        stdout.close();
                    } catch (Exception ex) {
                    }
                }
            }
            break;
        } while (false);
        return ret;
    }

    public static int runSuCommand(String cmd, StringBuilder output) {
        if (isOldSuperSu()) {
            String[] suArgs = new String[2];
            suArgs[0] = "-cn";
            // isOldSuperSu is true again here because its SELinux and version inputs are now
            // cached, so the context argument is always u:r:init:s0.
            suArgs[1] = isOldSuperSu() ? "u:r:init:s0" : null;
            return execRootCommand(suArgs, cmd, output);
        } else {
            return execRootCommand(null, cmd, output);
        }
    }

    /**
     * Check if /system/bin/toybox is installed
     *
     * @return true if toybox binary exists
     */
    public static boolean hasToyboxBinary() {
        // Holds the class lock, as hasBusyboxBinary does, and answers false if the existence check
        // throws.
        synchronized (RootUtils.class) {
            try {
                return new File("/system/bin/toybox").exists();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Check if BusyBox is installed
     *
     * @return true if busybox binary exists
     */
    public static boolean hasBusyboxBinary() {
        synchronized (RootUtils.class) {
            try {
                return new File("/system/xbin/busybox").exists();
            } catch (Exception ignored) {
            }
            return false;
        }
    }

    /**
     * Checks in order: test-keys in the build tags, an su file at a known path, then two shell
     * probes. The first probe returning any line ends the search. The outer null check lets later
     * calls skip the lock once the answer is cached.
     */
    public static boolean hasSuBinary() {
        if (suAvailable == null) {
            synchronized (RootUtils.class) {
                if (suAvailable == null) {
                    do {
                        String buildTags = android.os.Build.TAGS;
                        if (buildTags != null && buildTags.contains("test-keys")) {
                            suAvailable = true;
                            break;
                        }
                        if (hasSuInKnownPaths()) {
                            suAvailable = true;
                            break;
                        }
                        ArrayList<String> lines = CoroutineUtils.runCommandLines(RootCommand.CHECK_SU_BINARY1.commands);
                        if (lines != null && lines.size() == 0) {
                            lines = null;
                        }
                        if (lines != null) {
                            suAvailable = true;
                            break;
                        }
                        lines = CoroutineUtils.runCommandLines(RootCommand.CHECK_SU_BINARY2.commands);
                        if (lines != null && lines.size() == 0) {
                            lines = null;
                        }
                        suAvailable = lines != null;
                    } while (false);
                }
            }
        }
        return suAvailable;
    }

    /**
     * Any exception from a File check ends the scan and returns false.
     */
    public static boolean hasSuInKnownPaths() {
        String[] knownSu = {"/su/bin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/sbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/system/bin/.ext/su",
                "/system/usr/we-need-root/su",
                "/data/local/su"};
        try {
            for (String s : knownSu) {
                if (new File(s).exists())
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * With versionCode true, runs su -V and keeps the first line that parses to a positive
     * integer. Otherwise it runs su -v and keeps the first line containing a dot. When nothing
     * matches, an empty string is cached, so a failed lookup is not retried.
     */
    public static String getSuVersion(boolean versionCode) {
        synchronized (RootUtils.class) {
            int index;
            index = !versionCode ? 1 : 0;
            String version = versionCache[index];
            if (version == null) {
                StringBuilder builder = new StringBuilder(128);
                execRootCommand(versionCode ? new String[]{"-V"} : new String[]{"-v"}, "", builder);
                String[] lines = builder.toString().split("\n");
                for (String line : lines) {
                    if (!versionCode) {
                        if (line.contains(".")) {
                            version = line;
                            break;
                        }
                    } else {
                        try {
                            if (Integer.parseInt(line) > 0) {
                                version = line;
                                break;
                            }
                        } catch (NumberFormatException ex) {
                        }
                    }
                }
                if (version == null) {
                    version = "";
                }
                versionCache[index] = version;
            }
            return versionCache[index];
        }
    }

    /**
     * @return the busybox version, "unknown" or "err"
     */
    public static synchronized String getBusyboxVersion() {
        ArrayList<String> lines = CoroutineUtils.runCommandLines(RootCommand.BUSYBOX_VERSION.commands);
        if (lines != null && lines.size() == 0) {
            lines = null;
        }
        if (lines == null) {
            return "err";
        }
        // Takes the second whitespace-separated word of the first line, so "BusyBox v1.29.3 ..."
        // gives v1.29.3. A single-word line gives unknown.
        String version = lines.get(0);
        String[] words = version.split("\\s+");
        return words != null && words.length >= 2 ? words[1] : "unknown";
    }

    /**
     * Reads the first byte of /sys/fs/selinux/enforce once and caches the result. '1' means
     * enforcing, while any other byte, or -1 from an empty file, means not. A missing file skips
     * the read and also counts as enforcing.
     */
    public static boolean isSelinuxEnforcing() {
        synchronized (RootUtils.class) {
            if (selinuxEnforcing == null) {
                InputStream is = null;
                Boolean enforceable = null;
                Exception ex = null;
                do {
                    boolean exists = new File("/sys/fs/selinux/enforce").exists();
                    if (!exists) {
                        break;
                    }
                    try {
                        is = new FileInputStream("/sys/fs/selinux/enforce");
                        enforceable = is.read() == '1';
                    } catch (Exception e) {
                        ex = e;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception ex2) {
                                if (ex == null) {
                                    ex = ex2;
                                }
                            }
                        }
                    }
                } while (false);
                /* an unreadable state counts as enforcing */
                selinuxEnforcing = enforceable == null ? Boolean.TRUE : enforceable;
            }
            return selinuxEnforcing;
        }
    }
}

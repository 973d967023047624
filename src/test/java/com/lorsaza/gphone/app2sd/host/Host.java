package com.lorsaza.gphone.app2sd.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command: Robolectric is the app's host here. Usage (see README, ./start):
 * <pre>
 *   start [--device FILE] [--state DIR] [--component CLASS] [--action ACTION] [--extra KEY=VALUE]... [--script FILE] [STEP]...
 * </pre>
 * The device file gives the installed packages and storage totals (default: device.txt). The
 * component defaults to the launcher activity; an activity, service, receiver or widget provider
 * may be named by class. Each STEP is one user action, after which the screen is printed:
 * {@code tap:TEXT-OR-ID}, {@code type:ID=TEXT}, {@code menu:TITLE}, {@code back}, {@code wait:MS},
 * {@code item:TEXT}, {@code longitem:TEXT}, {@code scroll[:ID]}, {@code page:N}, {@code return[:CODE[:URI]]},
 * {@code grant}, {@code deny} (TEXT#N: the n-th match).
 * A script file holds steps, one a line ({@code #} starts a comment); with neither a component nor
 * a step given, the steps are those of script.txt. With --state, the app's data and the device (its apps, storages and clock) last from one
 * start to the next in DIR.
 */
public final class Host {
    public static void main(String[] args) throws IOException {
        List<String> steps = new ArrayList<>();
        List<String> extras = new ArrayList<>();
        String script = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--device": System.setProperty("host.device", args[++i]); break;
                case "--component": System.setProperty("host.component", args[++i]); break;
                case "--action": System.setProperty("host.action", args[++i]); break;
                case "--extra": extras.add(args[++i]); break;
                case "--script": script = args[++i]; break;
                case "--state": System.setProperty("host.state", args[++i]); break;
                default: steps.add(args[i]);
            }
        }
        if (script == null && steps.isEmpty() && System.getProperty("host.component") == null) {
            script = "script.txt";
        }
        if (script != null) {
            for (String line : Files.readAllLines(Paths.get(script))) {
                String step = line.replaceAll("(^|\\s)#.*", "").trim(); // TEXT#N stays: the n-th match
                if (!step.isEmpty()) steps.add(step);
            }
        }
        System.setProperty("host.extras", String.join("\n", extras));
        System.setProperty("host.steps", String.join("\n", steps));
        Result result = new JUnitCore().run(HostSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

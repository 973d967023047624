package com.lorsaza.gphone.app2sd.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The device's root shell, which the app reaches as {@code su}: ./start and the tests put
 * src/test/bin first on the JVM's PATH, and its su and which hand their command line and stdin to
 * this shell over 127.0.0.1 (the port is in /tmp/host-root-shell.PID). It runs the commands the
 * app sends against Device.current as a root shell on the device would, and sends back their
 * output and, as the last line, the exit code. Nothing runs on this machine. Without a
 * {@code root} line in the device file, su is not there.
 */
final class RootShell {
    private static final String SH = "/system/bin/sh: ";
    /** An app's cache folder, or the files in it, in a user's data (user) or device-encrypted data (user_de). */
    private static final Pattern CACHE = Pattern.compile("/data/(user|user_de)/0/([^/]+)/cache(/\\*)?");
    private static ServerSocket server;

    /** Opens the shell once per JVM, and points the su stand-in of this JVM at it. */
    static synchronized void open() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(RootShell::accept, "root shell");
            accept.setDaemon(true);
            accept.start();
        }
        Path port = Paths.get("/tmp", "host-root-shell." + ProcessHandle.current().pid());
        Files.write(port, (server.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8));
        port.toFile().deleteOnExit();
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                new Thread(() -> serve(socket), "root shell session").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One su or which started by the app: its command line, then for su the lines of its stdin. */
    private static void serve(Socket socket) {
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
            String line = in.readLine();
            System.out.println("root shell: " + line);
            List<String> call = Arrays.asList(line.trim().split("\\s+"));
            Device device = Device.current;
            int code;
            if (call.get(0).equals("which")) {
                code = 0;
                for (String name : call.subList(1, call.size())) {
                    if (name.equals("su") && device.rooted) say(out, "/system/xbin/su");
                    else code = 1;
                }
            } else if (!device.rooted) {
                say(out, SH + "su: not found");
                code = 127;
            } else if (call.contains("-v")) {
                say(out, "1.0:host"); // this su's version
                code = 0;
            } else {
                code = run(in, out, device);
            }
            System.out.println("root shell: exit " + code);
            out.println(code);
        } catch (IOException | RuntimeException e) {
            System.out.println("root shell: " + e);
        }
    }

    /** An answer line, which the run prints too. */
    private static void say(PrintWriter out, String line) {
        System.out.println("root shell> " + line);
        out.println(line);
    }

    /** Runs the lines until exit or the end of stdin; the code is exit's or the last command's. */
    private static int run(BufferedReader in, PrintWriter out, Device device) throws IOException {
        int status = 0;
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            System.out.println("root shell# " + line);
            if (words[0].equals("exit")) return words.length > 1 ? Integer.parseInt(words[1]) : status;
            status = command(words, out, device);
        }
        return status;
    }

    private static int command(String[] words, PrintWriter out, Device device) {
        List<String> args = Arrays.asList(words).subList(1, words.length);
        switch (words[0]) {
            case "id":
                say(out, "uid=0(root) gid=0(root) groups=0(root)");
                return 0;
            case "echo":
                say(out, String.join(" ", args));
                return 0;
            case "ls": {
                int status = 0;
                for (String path : args) {
                    List<String> names = folder(device, path);
                    if (names == null) {
                        say(out, "ls: " + path + ": No such file or directory");
                        status = 1;
                    } else {
                        names.forEach(name -> say(out, name));
                    }
                }
                return status;
            }
            case "rm":
                return rm(args, out, device);
            default:
                say(out, SH + words[0] + ": not found");
                return 127;
        }
    }

    /** The device's folders that the shell lists: the users' data folders, with an app's folder each. */
    private static List<String> folder(Device device, String path) {
        if (path.equals("/data/user") || path.equals("/data/user_de")) return List.of("0");
        if (!path.equals("/data/user/0") && !path.equals("/data/user_de/0")) return null;
        List<String> names = new ArrayList<>();
        for (Device.App app : device.apps) names.add(app.packageName);
        return names;
    }

    /**
     * rm [-r] [-f] PATH...: the files the shell removes are an app's cached files, which its cache
     * folder in the user's data holds while the app has cache; the device-encrypted cache folders
     * are empty. The glob of an empty folder stays as it is and names no file.
     */
    private static int rm(List<String> args, PrintWriter out, Device device) {
        boolean recursive = false, force = false;
        int status = 0;
        for (String arg : args) {
            if (arg.startsWith("-")) {
                recursive |= arg.contains("r") || arg.contains("R");
                force |= arg.contains("f");
                continue;
            }
            Matcher m = CACHE.matcher(arg);
            Device.App app = null;
            if (m.matches()) for (Device.App a : device.apps) if (a.packageName.equals(m.group(2))) app = a;
            boolean files = app != null && m.group(1).equals("user") && app.cache > 0;
            String error = null;
            if (app == null || m.group(3) != null && !files) error = "No such file or directory";
            else if (m.group(3) == null && !recursive) error = "Is a directory";
            else if (files) device.clearCache(app.packageName);
            if (error != null && !(force && error.startsWith("No such"))) {
                say(out, "rm: " + arg + ": " + error);
                status = 1;
            }
        }
        return status;
    }
}

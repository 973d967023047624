// The Android part of the Maven build, run by exec-maven-plugin as a single-file Java program:
//   java tools/AndroidBuild.java <project dir> <android-all jar> [<output dir>, default target]
// 1. unzips classes.jar and libs/*.jar of each AAR (target/aar/main -> target/classes,
//    test-only AARs in target/aar/test -> target/test-classes);
// 2. copies each AAR's res/ into target/aar-res, rewriting what Debian's aapt v1 can't read;
// 3. runs aapt over src/main/res and the libraries' res: the app's R.java, R.txt and target/resources.ap_;
// 4. writes an R class for each library package and for com.lorsaza.gphone.base from that one table;
// 5. writes com/android/tools/test_config.properties, Robolectric's hand-off;
// 6. builds target/native/libmmkv.so for the host: an empty library, so that the app's own
//    System.loadLibrary("mmkv") succeeds on the JVM (the tests' ShadowMMKV stands for its code).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static final String APP_PACKAGE = "com.lorsaza.gphone.app2sd";
    static final String[] EXTRA_R_PACKAGES = {"com.lorsaza.gphone.base"};
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        Path target = args.length > 2 ? Paths.get(args[2]).toAbsolutePath().normalize() : dir.resolve("target");
        List<Path> mainAars = list(target.resolve("aar/main"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path aar : mainAars) unpackClasses(aar, target.resolve("classes"));
        for (Path aar : list(target.resolve("aar/test")))
            if (!mainNames.contains(aar.getFileName().toString())) unpackClasses(aar, target.resolve("test-classes"));

        Path resRoot = target.resolve("aar-res");
        deleteTree(resRoot);
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        List<Path> libRes = new ArrayList<>();
        for (Path aar : mainAars) {
            Path out = resRoot.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            String pkg = unpackResources(aar, out);
            if (pkg == null) continue;
            if (Files.isDirectory(out.resolve("res"))) libRes.add(out.resolve("res"));
            Path rtxt = out.resolve("R.txt");
            if (Files.exists(rtxt)) {
                Set<String> names = libSymbols.computeIfAbsent(pkg, k -> new TreeSet<>());
                for (String line : Files.readAllLines(rtxt)) {
                    String[] f = line.split(" ", 4);
                    if (f.length >= 3) names.add(f[1] + " " + f[2]);
                }
            }
        }
        Path appRes = dir.resolve("src/main/res");
        List<Path> allRes = new ArrayList<>();
        allRes.add(appRes);
        allRes.addAll(libRes);
        Path ids = resRoot.resolve("_ids/res/values");
        Files.createDirectories(ids);
        Files.writeString(ids.resolve("referenced_ids.xml"), referencedIds(allRes));
        allRes.add(ids.getParent());

        Path gen = target.resolve("generated-sources/r");
        Path aapt = target.resolve("aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(aapt);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", dir.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-I", newerFramework(target, Paths.get(args[1])).toString()));
        for (Path r : allRes) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = dir.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", aapt.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        run(cmd);

        Map<String, String> values = new LinkedHashMap<>();
        List<String> table = Files.readAllLines(aapt.resolve("R.txt"));
        for (String line : table) {
            String[] f = line.split(" ", 4);
            values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        libSymbols.remove(APP_PACKAGE);
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) writeR(gen, e.getKey(), e.getValue(), values);
        for (String pkg : EXTRA_R_PACKAGES) writeR(gen, pkg, values.keySet(), values);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + dir.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");

        Path nativeDir = target.resolve("native");
        Files.createDirectories(nativeDir);
        Files.writeString(nativeDir.resolve("mmkv.c"), "/* stands for MMKV's native library on the host */\n");
        run(List.of("gcc", "-shared", "-fPIC", "-o", nativeDir.resolve("libmmkv.so").toString(),
                nativeDir.resolve("mmkv.c").toString()));
    }

    static List<Path> list(Path d) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))
                    try (InputStream in = zip.getInputStream(e)) { unzipJar(in, out); }
            }
        }
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
            Path f = out.resolve(e.getName()).normalize();
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Copies res/ and R.txt, returns the AAR's package, or null if it has none. */
    static String unpackResources(Path aar, Path out) throws IOException {
        String pkg = null;
        Map<String, String> macros = new HashMap<>();
        Map<Path, String> xml = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt") || n.startsWith("res/")) {
                    Path f = out.resolve(n);
                    Files.createDirectories(f.getParent());
                    if (n.endsWith(".xml")) {
                        String s = read(zip, e);
                        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(s);
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                        xml.put(f, s);
                    } else try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        for (Map.Entry<Path, String> e : xml.entrySet()) Files.writeString(e.getKey(), rewrite(e.getValue(), macros));
        return pkg;
    }

    /** What aapt v1 rejects in newer AAR resources, rewritten to what it reads. */
    static String rewrite(String s, Map<String, String> macros) {
        s = s.replaceAll("(?s)\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
        for (int i = 0; i < 4 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder b = new StringBuilder();
            while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(b);
            s = b.toString();
        }
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        s = s.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        return s;
    }

    /** Declares every id that a layout or value refers to, so that a use before its declaration resolves. */
    static String referencedIds(List<Path> roots) throws IOException {
        Set<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = p.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        return b.append("</resources>\n").toString();
    }

    /**
     * framework-res.apk here is API 29; libraries refer to later framework resources. A small
     * package holds those (attrs and colours that android-all's android.R has and API 29 lacks)
     * under their real ids, passed to aapt as a second -I.
     */
    static Path newerFramework(Path target, Path androidAll) throws Exception {
        Path d = target.resolve("aapt/framework-newer");
        Path apk = d.resolve("framework-newer.apk");
        Path values = d.resolve("res/values");
        Files.createDirectories(values);
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> known = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/\\w+):")
                .matcher(new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) known.add(m.group(1));
        dump.waitFor();
        StringBuilder pub = new StringBuilder(), defs = new StringBuilder();
        try (java.net.URLClassLoader cl = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : new String[]{"attr", "color"}) {
                int typeByte = type.equals("attr") ? 0x01 : 0x06;
                for (java.lang.reflect.Field f : cl.loadClass("android.R$" + type).getFields()) {
                    if (known.contains(type + "/" + f.getName()) || (f.getInt(null) >> 16 & 0xff) != typeByte) continue;
                    pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, f.getName(), f.getInt(null)));
                    defs.append(type.equals("attr") ? "  <attr name=\"" + f.getName() + "\"/>\n"
                            : "  <color name=\"" + f.getName() + "\">#ff808080</color>\n");
                }
            }
        }
        Files.writeString(values.resolve("public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + pub + defs + "</resources>\n");
        Files.writeString(d.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        run(List.of("aapt", "package", "-f", "-x", "-M", d.resolve("AndroidManifest.xml").toString(),
                "-S", d.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    static void writeR(Path gen, String pkg, Collection<String> names, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String name : names) {
            String v = values.get(name);
            if (v == null) continue;
            String[] tn = name.split(" ");
            String[] kv = v.split(" ", 2);
            types.computeIfAbsent(tn[0], k -> new StringBuilder()).append("    public static final ").append(kv[0])
                    .append(" ").append(tn[1]).append(" = ").append(kv[1].replace("{ ", "{ ").trim()).append(";\n");
        }
        StringBuilder b = new StringBuilder("/* Generated by tools/AndroidBuild.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            b.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b.append("}\n").toString());
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        try (InputStream in = zip.getInputStream(e)) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // aapt warns at length about the second framework package's entry counts; errors still show.
        for (String line : new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n"))
            if (!line.isBlank() && !line.contains("ResourceType") && !line.contains("Package not found for resource"))
                System.out.println(line);
        if (p.waitFor() != 0) throw new IOException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

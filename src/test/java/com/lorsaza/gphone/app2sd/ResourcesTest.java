package com.lorsaza.gphone.app2sd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The build's hand-off: aapt's table of the app and its libraries reaches Robolectric, with the manifest. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private static final Path SOURCES = Paths.get("src/main/java");

    @Test
    public void appAndLibraryResourcesResolveFromOneTable() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(com.lorsaza.gphone.base.R.string.app_name));
        TypedValue value = new TypedValue();
        context.getResources().getValue(androidx.appcompat.R.dimen.abc_action_bar_default_height_material, value, true);
        assertTrue(value.getDimension(context.getResources().getDisplayMetrics()) > 0);
    }

    /** Every concrete component class that the code names (X.class, X::class.java) is declared, as a device asks. */
    @Test
    public void everyComponentTheCodeNamesIsDeclared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        Set<String> declared = new HashSet<>();
        for (ComponentInfo[] kind : new ComponentInfo[][] {info.activities, info.services, info.receivers, info.providers}) {
            if (kind != null) for (ComponentInfo component : kind) declared.add(component.name);
        }
        Pattern named = Pattern.compile("\\b([A-Z]\\w*(?:\\.[A-Z]\\w*)*)(?:\\.class\\b|::class\\.java)");
        List<String> missing = new ArrayList<>();
        int checked = 0;
        for (Path file : sources()) {
            String text = read(file);
            for (Matcher m = named.matcher(text); m.find(); ) {
                Class<?> type = resolve(text, m.group(1));
                if (type == null || Modifier.isAbstract(type.getModifiers()) || type.isAnonymousClass()
                        || !(Activity.class.isAssignableFrom(type) || Service.class.isAssignableFrom(type)
                        || BroadcastReceiver.class.isAssignableFrom(type) || ContentProvider.class.isAssignableFrom(type))) continue;
                checked++;
                if (!declared.contains(type.getName())) missing.add(type.getName() + " (" + SOURCES.relativize(file) + ")");
            }
        }
        assertTrue("too few components found: " + checked, checked > 50);
        assertEquals("undeclared", List.of(), missing.stream().distinct().collect(Collectors.toList()));
    }

    /**
     * Every literal resource id (0x7fxxxxxx written as a number) is pinned in res/values, resolves to
     * the resource pinned there, and to the type that its call reads. Attribute ids (0x7f04xxxx) are
     * left out: Debian's aapt can't pin them (README).
     */
    @Test
    public void everyLiteralResourceIdResolvesWithItsType() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Map<String, String> expected = Map.ofEntries(
                Map.entry("getString", "string"), Map.entry("getText", "string"), Map.entry("setTitle", "string"),
                Map.entry("setMessage", "string"), Map.entry("setText", "string"), Map.entry("showToastFromResource", "string"),
                Map.entry("setPositiveButton", "string"), Map.entry("setNegativeButton", "string"),
                Map.entry("setNeutralButton", "string"), Map.entry("buildTitleHtml", "string"), Map.entry("formatSizeHtml", "string"),
                Map.entry("getStringArray", "array"), Map.entry("setSingleChoiceItems", "array"),
                Map.entry("getColor", "color"), Map.entry("getDimensionPixelSize", "dimen"), Map.entry("getBoolean", "bool"),
                Map.entry("getInteger", "integer"), Map.entry("getDrawable", "drawable"), Map.entry("setImageResource", "drawable"),
                Map.entry("decodeResource", "drawable"), Map.entry("createWithResource", "drawable"),
                Map.entry("setContentView", "layout"), Map.entry("RemoteViews", "layout"), Map.entry("setDropDownViewResource", "layout"),
                Map.entry("inflate", "layout menu"), Map.entry("InflateMenu", "menu"),
                Map.entry("findViewById", "id"), Map.entry("requireViewById", "id"), Map.entry("findView", "id"),
                Map.entry("requireView", "id"), Map.entry("findItem", "id"), Map.entry("findFragmentById", "id"),
                Map.entry("SetSupportActionBar", "id"), Map.entry("setViewVisibility", "id"), Map.entry("setTextViewText", "id"),
                Map.entry("setImageViewBitmap", "id"), Map.entry("setOnClickFillInIntent", "id"), Map.entry("findChildView", "id"));
        Map<Long, String> pinned = new java.util.HashMap<>();
        try (Stream<Path> values = Files.list(Paths.get("src/main/res/values"))) {
            for (Path file : (Iterable<Path>) values::iterator) {
                Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([^\"]+)\" id=\"0x(\\w+)\"").matcher(read(file));
                while (m.find()) pinned.put(Long.parseLong(m.group(3), 16), m.group(1) + "/" + m.group(2));
            }
        }
        Pattern literal = Pattern.compile("(?<![\\w.])21\\d{8}(?![\\w.])");
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (Path file : sources()) {
            String text = read(file);
            for (Matcher m = literal.matcher(text); m.find(); ) {
                long value = Long.parseLong(m.group());
                if (value < 0x7f000000L || value > 0x7ffeffffL || (value >> 16) == 0x7f04) continue;
                int id = (int) value;
                String call = enclosingCall(text, m.start());
                String type;
                String name;
                try {
                    type = res.getResourceTypeName(id);
                    name = type + "/" + res.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                    type = name = "none";
                }
                String want = expected.get(call);
                if (!name.equals(pinned.get(value)) || (want != null && !List.of(want.split(" ")).contains(type))) {
                    wrong.add(SOURCES.relativize(file) + ": " + call + "(" + value + ") is " + name + ", pinned " + pinned.get(value));
                }
                checked++;
            }
        }
        assertTrue("too few ids found: " + checked, checked > 300);
        assertEquals(List.of(), wrong);
    }

    private static List<Path> sources() throws IOException {
        try (Stream<Path> files = Files.walk(SOURCES)) {
            return files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt")).sorted().collect(Collectors.toList());
        }
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The class a simple (or Outer.Inner) name stands for in a source: an import, or its own package. */
    private static Class<?> resolve(String text, String name) {
        String outer = name.split("\\.")[0];
        String nested = name.replace('.', '$');
        List<String> candidates = new ArrayList<>();
        Matcher imp = Pattern.compile("(?m)^import\\s+([\\w.]+)\\." + outer + "\\b").matcher(text);
        if (imp.find()) candidates.add(imp.group(1) + "." + nested);
        Matcher pkg = Pattern.compile("(?m)^package\\s+([\\w.]+)").matcher(text);
        if (pkg.find()) candidates.add(pkg.group(1) + "." + nested);
        for (String candidate : candidates) {
            if (!Files.exists(SOURCES.resolve(candidate.split("\\$")[0].replace('.', '/') + ".java"))
                    && !Files.exists(SOURCES.resolve(candidate.split("\\$")[0].replace('.', '/') + ".kt"))) continue;
            try {
                return Class.forName(candidate, false, ResourcesTest.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    /** The name of the innermost call whose parentheses hold the position, or "" outside one. */
    private static String enclosingCall(String text, int at) {
        int depth = 0;
        for (int i = at - 1; i >= 0; i--) {
            char c = text.charAt(i);
            if (c == ')') depth++;
            else if (c == '(' && depth-- == 0) {
                Matcher m = Pattern.compile("([\\w$]+)\\s*$").matcher(text.substring(Math.max(0, i - 80), i));
                return m.find() ? m.group(1) : "";
            } else if ((c == ';' || c == '{' || c == '}') && depth == 0) return "";
        }
        return "";
    }
}

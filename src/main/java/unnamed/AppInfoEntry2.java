/*
 * Plain mutable record of a keyed entry's title, summary and enabled flag.
 */
package unnamed;

public final class AppInfoEntry2 {
    public String key;
    public String title;
    public String summary;
    public boolean enabled;
}

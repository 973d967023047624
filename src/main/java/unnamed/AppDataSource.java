/*
 * Abstract source of app records: callers ask for its ready and loading state, source, label,
 * timestamp, DocumentNode lookups and hidden packages.
 */
package unnamed;

public abstract class AppDataSource {

    public interface AppFilter {
        boolean accept(DocumentNode node);
    }

    public abstract boolean isReady();
    public abstract boolean isLoading();
    public abstract String getSource();
    public abstract String getLabel();
    public abstract long getTimestamp();
    public abstract DocumentNode findAppInfo(String packageName);
    public abstract DocumentNode lookupApp(String query);
    public abstract boolean isPackageHidden(String packageName);
}

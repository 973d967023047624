/*
 * Adds to EntryConsumer an accept call for a store, a usage entry and a day count.
 */
package unnamed;

public interface SortedEntryConsumer<T, R> extends EntryConsumer<T, R> {
    void accept(AppListStore appListStore, UsageEntry usageEntry, Long numDays);
}

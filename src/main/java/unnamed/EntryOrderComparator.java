package unnamed;

import java.util.Comparator;

// Newer purchase time first; equal times are ordered by the purchase JSON.
public final class EntryOrderComparator implements Comparator
{
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        // Anything other than PurchaseRecord makes the casts throw ClassCastException.
        PurchaseRecord record1 = ((PurchaseRecord) obj1);
        PurchaseRecord record2 = ((PurchaseRecord) obj2);
        long timeDiff = record1.purchase.getPurchaseTime() - record2.purchase.getPurchaseTime();
        if (timeDiff > 0)
            return -1;
        if (timeDiff < 0)
            return 1;
        // Equal times fall back to comparing the JSON strings lexicographically.
        return record1.getPurchaseJson().compareTo(record2.getPurchaseJson());
    }
}

/*
 * Thin static wrappers: one asks UserManager whether the current user is unlocked, the other makes
 * a PriorityQueue ordered by the given comparator.
 */
package unnamed;

import android.os.UserManager;

import java.util.Comparator;
import java.util.PriorityQueue;

public final class UserStateHelper {
    public static boolean isUserUnlocked(UserManager instance) {
        return instance.isUserUnlocked();
    }

    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }
}

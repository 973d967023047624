/*
 * Value type for an app group, identified by id, display name and whether the user created it,
 * with equality and hashing over all three fields. The nested loader builds the list shown to the
 * user from the stored groups plus built-in pseudo groups, sorted with a case-insensitive
 * comparator.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

import kotlin.collections.CollectionsKt;

public final class AppGroup {

    public final String name;
    public final boolean userCreated;
    public final long groupId;

    public AppGroup(long groupId, String name, boolean userCreated) {
        super();
        this.name = name;
        this.userCreated = userCreated;
        this.groupId = groupId;
    }

    /**
     * A group made from a name alone gets id 0 and counts as user created.
     */
    public AppGroup(String name) {
        this(0L, name, true);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AppGroup)) {
            return false;
        } else {
            AppGroup group = (AppGroup) other;
            if (!CommonUtils2.objectsEqual(this.name, group.name)) {
                return false;
            } else if (this.userCreated != group.userCreated) {
                return false;
            } else {
                return this.groupId == group.groupId;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Mirrors Boolean.hashCode (1231 or 1237) and Long.hashCode, and throws
        // NullPointerException if name is null. Example: name hash h, true and id 5 give (h·31 +
        // 1231)·31 + 5.
        int result = (this.name.hashCode() * 31 + (this.userCreated ? 1231 : 1237)) * 31;
        long id = this.groupId;
        return result + (int) (id ^ id >>> 32);
    }

    @Override
    public final String toString() {
        return "AppGroup(m_strName=" + this.name + ", m_bUserCreated=" + this.userCreated + ", m_lId=" + this.groupId + ")";
    }

    public static final class AppGroupLoader {

        public static ArrayList createGroupList(AppGroupDao repository) {
            ArrayList items = repository.getItems();
            // Copies the repository items so the pseudo groups are added to a new list, not to the
            // one getItems returned.
            ArrayList groups = new ArrayList(items);
            Random random = CoreApp.RANDOM;

            String allApps = "* "
                    + ((CoreApp) BaseApplication.getInstance()).getString(2131886186);
            // Ids -1 and -2 with userCreated false mark the built-in entries; the "* " prefix is
            // part of their display names.
            AppGroup allAppsGrp = new AppGroup(-1, allApps, false);
            groups.add(allAppsGrp);
            // The second built-in group is added only on API 26 and above.
            if (Build.VERSION.SDK_INT >= 26) {
                String notInst = "* "
                        + ((CoreApp) BaseApplication.getInstance()).getString(2131886801);
                groups.add(new AppGroup(-2, notInst, false));
            }

            Comparator c = String.CASE_INSENSITIVE_ORDER;

            // Sorting runs after the built-ins are added, so the comparator places them among the
            // stored groups instead of leaving them at the end.
            CollectionsKt.sortWith(groups, new NameComparator<>(c));
            return groups;
        }
    }
}

/*
 * Compares two File objects by passing them to one of two static methods of
 * CrashlyticsReportPersistence, picked by the mode given at construction.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class FileComparator
implements Comparator {
    public final int mode;

    public FileComparator(final int n) {
        this.mode = n;
    }

    public final int compare(Object x0, Object x1) {
        switch (this.mode) {
            case 0: {
                final File file1 = (File)x0;
                final File file2 = (File)x1;
                return CrashlyticsReportPersistence.襺(file1, file2);
            }
        }

        // Any mode other than 0 ends up here and uses the second method.
        final File file1 = (File)x0;
        final File file2 = (File)x1;
        return CrashlyticsReportPersistence.纊(file1, file2);
    }
}

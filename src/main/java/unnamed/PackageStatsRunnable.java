package unnamed;

import android.content.pm.PackageStats;

/** Hands one package's stats to the scanner on the main thread. */
public final class PackageStatsRunnable implements Runnable {
    public final PackageSizeScanner scanner;
    public final PackageStats stats;

    public PackageStatsRunnable(PackageSizeScanner scanner, PackageStats stats) {
        this.scanner = scanner;
        this.stats = stats;
    }

    @Override
    public final void run() {
        scanner.addStats(stats);
    }
}

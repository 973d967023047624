package unnamed;

/** Ends a scan run on the main thread, after every PackageStatsRunnable of it. */
public final class CalcFinishedRunnable implements Runnable {
    public final PackageSizeScanner scanner;
    public final int total;
    public final int failCount;

    public CalcFinishedRunnable(PackageSizeScanner scanner, int total, int failCount) {
        this.scanner = scanner;
        this.total = total;
        this.failCount = failCount;
    }

    @Override
    public final void run() {
        if (failCount > 0) {
            LogFileManager.isLogEnabled(scanner.mContext, "calc cache size: no size for " + failCount + "/" + total + " apps");
        }
        scanner.finishRun();
    }
}

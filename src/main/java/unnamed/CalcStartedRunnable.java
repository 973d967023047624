package unnamed;

/** Starts a scan run on the main thread: no package handled yet. */
public final class CalcStartedRunnable implements Runnable {
    public final PackageSizeScanner scanner;
    public final int total;

    public CalcStartedRunnable(PackageSizeScanner scanner, int total) {
        this.scanner = scanner;
        this.total = total;
    }

    @Override
    public final void run() {
        scanner.mProgress.count = 0;
    }
}

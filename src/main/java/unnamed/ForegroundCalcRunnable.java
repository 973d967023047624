package unnamed;

/**
 * Runs a forced size calc with the foreground collector on the background executor.
 */
public final class ForegroundCalcRunnable extends JsonWorker {
    public final CacheSizeTask.ForegroundSizeCollector collector;

    public ForegroundCalcRunnable(CacheSizeTask.ForegroundSizeCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        CacheSizeTask.ForegroundSizeCollector.runCalc(collector);
    }
}

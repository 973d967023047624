package unnamed;

/**
 * One piece of work handed to BackgroundExecutor or to CallInMainThreadCoroutine. run is the work
 * itself; the runners call begin before it and finish after it, onError when it throws, and
 * onCancel instead when the coroutine that would run it is cancelled first.
 */
public abstract class JsonWorker implements Runnable {

    public void begin() {
    }

    @Override
    public abstract void run();

    public void onCancel() {
    }

    public void onError(Task2<?> task, Exception error) {
    }

    public void finish() {
    }
}

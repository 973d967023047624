package unnamed;

/**
 * Dismisses an indefinite snackbar when its activity goes away (SnackbarTinter).
 */
public final class RetryCheckTask implements Runnable {
    public final SnackbarTinter tinter;

    public RetryCheckTask(SnackbarTinter tinter) {
        this.tinter = tinter;
    }

    @Override
    public void run() {
        tinter.snackbar.dismiss();
    }
}

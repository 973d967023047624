/*
 * Calls the billing client's startConnection with a BillingConnectionListener for the manager, and
 * handles the two ways that can go wrong. If starting throws, or if the task is cancelled, the
 * manager stops connecting and the error result is reported. The result is also logged as an event
 * when CoreApp is initialised, and is then handed to flushPendingCallbacks.
 */
package unnamed;

import com.lorsaza.gphone.playbilling.BillingManager;

import com.android.billingclient.api.BillingResult;

public final class BillingStartListener extends JsonWorker {

    public final BillingManager manager;

    public BillingStartListener(BillingManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
    	try {
            manager.billingClient.startConnection(new BillingConnectionListener(manager));
        }
        catch(Throwable th) {
            manager.isConnecting = false;
            manager.isSetupOk = false;
            BillingResult err = manager.createErrorResult(th);
            manager.reportError(err,1);
            if(CoreApp.isInitialized()) {
                CoreApp.getInstance().reportEvent("IAB: start connection error, " + th);
            }
            manager.flushPendingCallbacks(err);
            return;
        }
        finally {
            manager.retryTimeMs = 0L;
        }
    }

    @Override
    public final void onCancel() {
        manager.isConnecting = false;
        boolean ready = manager.billingClient.isReady();
        // On cancel, the setup flag follows whether the client already reports ready, instead of
        // being forced to false.
        manager.isSetupOk = ready;
        BillingResult res = BillingUtils.buildBillingResult(6, manager.appContext, "call startConnection() task has been cancelled!");
        manager.reportError(res,1);
        if(CoreApp.isInitialized()) {
            CoreApp.getInstance().reportEvent("IAB: start connection error, " + res.getDebugMessage());
        }
        manager.flushPendingCallbacks(res);
    }
}

/*
 * Supplies the application instance cast to CoreApp; DashViewModel resolves it lazily through
 * dbLazy to reach the "dashboard" preferences.
 */
package com.lorsaza.gphone.app2sd.dash;

import java.util.Random;

import unnamed.AbstractLambda;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.ResultSupplier;

public final class DbProviderLambda extends AbstractLambda implements ResultSupplier {
    /**
     * A single shared instance built with arity 0 is enough, since it holds no state.
     */
    public static final DbProviderLambda INSTANCE = new DbProviderLambda(0);

    @Override
    public final Object getResult() {
        Random random = CoreApp.RANDOM;
        CoreApp app = (CoreApp) BaseApplication.getInstance();
        return app;
    }

    public DbProviderLambda(int arity) {
        super(arity);
    }

}

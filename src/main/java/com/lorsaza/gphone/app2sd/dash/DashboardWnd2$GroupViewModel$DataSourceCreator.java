/*
 * Supplies the application instance cast to CoreApp, through one shared INSTANCE that
 * GroupViewModel hands to SafeLazy; the cast throws ClassCastException if the application is not a
 * CoreApp.
 */
package com.lorsaza.gphone.app2sd.dash;

import unnamed.AbstractLambda;
import unnamed.BaseApplication;
import unnamed.CoreApp;
import unnamed.ResultSupplier;

public final class DashboardWnd2$GroupViewModel$DataSourceCreator extends AbstractLambda implements ResultSupplier {
   public static final DashboardWnd2$GroupViewModel$DataSourceCreator INSTANCE = new DashboardWnd2$GroupViewModel$DataSourceCreator(0);

   @Override
   public final Object invoke() {
      return (CoreApp)BaseApplication.getInstance();
   }

   public DashboardWnd2$GroupViewModel$DataSourceCreator(int arity) {
      super(arity);
   }
}

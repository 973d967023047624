/*
 * Shared singleton supplier returning the BaseApplication instance cast to CoreApp, used by
 * DashboardViewModel's lazy configLoader; the cast throws ClassCastException if the running
 * application is not a CoreApp.
 */
package com.lorsaza.gphone.app2sd.dash;

import unnamed.AbstractLambda;
import unnamed.CoreApp;
import unnamed.ResultSupplier;
import unnamed.BaseApplication;

public final class DashboardFragment$DashboardViewModel$StoreSupplier extends AbstractLambda implements ResultSupplier {

   public static final DashboardFragment$DashboardViewModel$StoreSupplier INSTANCE = new DashboardFragment$DashboardViewModel$StoreSupplier(0);

   public DashboardFragment$DashboardViewModel$StoreSupplier(int arity) {
      super(arity);
   }

   @Override
   public final CoreApp getResult() {
      return (CoreApp)BaseApplication.getInstance();
   }
}

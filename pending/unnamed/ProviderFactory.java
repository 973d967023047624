/*
 * Deferred Firebase provider whose product depends on the constructor used. The FirebaseApp
 * constructor sets type 0, and get then builds a new DataCollectionConfigStorage from the context,
 * the app and the app's Publisher component. The name constructor sets type 1, and get passes the
 * context and name to a static DefaultHeartBeatController method.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Publisher;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;
import com.google.firebase.internal.DataCollectionConfigStorage;

public final class ProviderFactory implements Provider {
   public final int type;
   public final Context context;
   public final Object argument;

   public ProviderFactory(Context context, String name) {
      this.type = 1;
      this.context = context;
      this.argument = name;
   }

   public ProviderFactory(FirebaseApp app, Context context) {
      this.type = 0;
      this.argument = app;
      this.context = context;
   }

   @Override
   public final Object get() {
      int type = this.type;
      Context context = this.context;
      Object argument = this.argument;
      switch (type) {
         case 0: {
            FirebaseApp app = (FirebaseApp) argument;
            return new DataCollectionConfigStorage(context, app.襺(), (Publisher) app.襺.黂(Publisher.class));
         }
         // Every type other than 0 takes this branch, and argument then holds the name string.
         default:
            return DefaultHeartBeatController.鷦(context, (String) argument);
      }
   }
}

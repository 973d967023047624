/*
 * Receives license check results over Binder under the descriptor named below and hands them to
 * the verifier's handler. Subclasses must be LicenseVerifier.ResultListener, because onTransact
 * casts this to that type.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // For codes in this range, the incoming parcel must carry the matching interface token, or
        // enforceInterface throws.
        if (i >= 1 && i <= 16777215) {
            parcel.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
        }
        if (i == 1598968902) {
            parcel2.writeString("com.android.vending.licensing.ILicenseResultListener");
            return true;
        }
        // Code 1 carries an int and two strings, read in that order. Handling is posted to the
        // handler, so the binder thread returns at once.
        if (i == 1) {
            int readInt = parcel.readInt();
            String readString = parcel.readString();
            String readString2 = parcel.readString();
            LicenseVerifier.ResultListener listener = (LicenseVerifier.ResultListener) this;
            listener.verifier.handler.post(new LicenseResultTask(listener, readInt, readString, readString2));
            return true;
        }
        return super.onTransact(i, parcel, parcel2, i2);
    }
}

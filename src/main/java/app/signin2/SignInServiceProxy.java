/*
 * Client-side proxy for the sign-in service descriptor. signIn writes the request, then the
 * callback binder, and sends them as transaction 12.
 */
package app.signin2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import binder.RemoteProxy;

public final class SignInServiceProxy extends RemoteProxy {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest request, SignInCallbacks callback) throws RemoteException {
        Parcel data = obtainData();
        // The request must come before the callback binder, because the receiving side reads
        // arguments in the order they were written.
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeBinder(data, callback);
        transact(12, data);
    }
}

/*
 * Binder receiver for the sign-in callbacks descriptor. dispatchTransaction decodes each incoming
 * call by transaction code: code 8 reads an AuthResponse and passes it to onSignInComplete, while
 * codes 3, 4, 6, 7 and 9 only read their arguments and drop them. Unhandled codes return false
 * without writing a reply.
 */
package app.signin2;

import android.os.Parcel;

import binder.BinderStub;
import binder.ParcelUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.ConnectionResult;

public abstract class SignInCallbacksStub extends BinderStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel data, Parcel reply, int flags) {
        ConnectionResult connectionResult;
        switch (what) {
            case 3:
                // Arguments are read in the order the caller wrote them, since a parcel is read
                // positionally.
                connectionResult = ParcelUtils.readParcelable(data, ConnectionResult.CREATOR);
                SignInResult signInResult = ParcelUtils.readParcelable(data, SignInResult.CREATOR);
                break;
            case 4:
                Status signInStatus = ParcelUtils.readParcelable(data, Status.CREATOR);
                break;
            case 6:
                Status signOutStatus = ParcelUtils.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                Status revokeStatus = ParcelUtils.readParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = ParcelUtils.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onSignInComplete(ParcelUtils.readParcelable(data, AuthResponse.CREATOR));
                break;
            case 9:
                ScopeListResult scopeListResult = ParcelUtils.readParcelable(data, ScopeListResult.CREATOR);
                break;
            default:
                // False tells the binder layer the code was not handled here.
                return false;
        }
        // Each handled code, including those whose arguments are dropped, writes the no-exception
        // marker so the caller's reply reads as success.
        reply.writeNoException();
        return true;
    }
}

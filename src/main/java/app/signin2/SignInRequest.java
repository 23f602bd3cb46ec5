/*
 * Parcelable sign-in request holding a version and an account request, written as SafeParcel
 * fields 1 and 2. SignInServiceProxy sends it as the first argument of the sign-in transaction.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

    final int version;
    final AccountRequest request;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.version);
        // With the last argument false, a null request is left out rather than written as null.
        SafeParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, position);
    }

    SignInRequest(int version, AccountRequest request) {
        this.version = version;
        this.request = request;
    }
}

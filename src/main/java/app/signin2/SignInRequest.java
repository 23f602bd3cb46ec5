package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountRequest;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * Parcelable sign-in request with the version under field id 1 and the account request under id 2.
 * These ids must match the ones the reading side switches on.
 */
public final class SignInRequest extends BaseParcelable {

    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

    final int version;
    final AccountRequest request;

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.version);
        ParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
        ParcelWriter.finishObjectHeader(dest, position);
    }

    SignInRequest(int version, AccountRequest request) {
        this.version = version;
        this.request = request;
    }
}

/*
 * Parcelable sign-in response carrying a version, a connection status and an optional account
 * payload, written in the SafeParcel field format. Field ids 1 to 3 must match the ones
 * AuthResponseCreator reads back; the creator rebuilds the object through the package-private
 * constructor.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import account.AccountResponse;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new AuthResponseCreator();

    final int version;
    private final ConnectionResult status;
    @Nullable
    private final AccountResponse extra;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is recorded so finishObjectHeader can fill in the total length once
        // all fields are written.
        int position = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
        // With the last argument false, a null extra is left out of the parcel, and the reader
        // then keeps its null default.
        SafeParcelWriter.writeParcelable(parcel, 3, this.extra, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, position);
    }

    AuthResponse(int version, ConnectionResult status, @Nullable AccountResponse extra) {
        this.version = version;
        this.status = status;
        this.extra = extra;
    }

    public final ConnectionResult getStatus() {
        return this.status;
    }

    @Nullable
    public final AccountResponse getExtra() {
        return this.extra;
    }
}

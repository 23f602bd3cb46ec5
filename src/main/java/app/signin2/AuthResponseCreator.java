/*
 * Rebuilds AuthResponse from a SafeParcel stream. It reads field headers until the object's end
 * offset, dispatching on field id, so fields may arrive in any order and unknown ids are skipped.
 * A field that never appears keeps its default: version 0, and null status or payload.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResponse;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset just past this object; the loop below must stop there so that data
        // following the object is left for the next reader.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionResult connectionResult = null;
        AccountResponse accountResponse = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    accountResponse = SafeParcelReader.createParcelable(parcel, header, AccountResponse.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the recorded end, which catches a length that
        // disagrees with the fields read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthResponse(version, connectionResult, accountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthResponse[size];
    }
}

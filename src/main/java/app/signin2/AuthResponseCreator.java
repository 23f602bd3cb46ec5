package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import account.AccountResponse;

import connection.ConnectionResult;

import parcel.ParcelReader;

public final class AuthResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads fields by id until the object's end, in any order. Unknown ids are skipped.
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field that is absent keeps its default: version 0, and null for both parcelables.
        int version = 0;
        ConnectionResult connectionResult = null;
        AccountResponse savedAccountRequest = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    connectionResult = ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    savedAccountRequest = ParcelReader.createParcelable(parcel, header, AccountResponse.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end, so the field loop cannot leave
        // part of the object unread.
        ParcelReader.ensureAtEnd(parcel, end);
        return new AuthResponse(version, connectionResult, savedAccountRequest);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthResponse[i];
    }
}

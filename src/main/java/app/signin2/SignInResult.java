/*
 * Parcelable sign-in result holding a version, a status code and an optional resolution intent,
 * written as SafeParcel fields 1 to 3. SignInCallbacksStub reads it for transaction code 3. Its
 * status depends only on the status code, and the resolution intent is written but not read
 * anywhere here.
 */
package app.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResult extends AbstractSafeParcelable implements com.google.android.gms.common.api.Result {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    final int version;
    private int statusCode;
    @Nullable
    private Intent resolution;

    public SignInResult() {
        // The default is version 2, status code 0 and no resolution, so getStatus() returns RESULT_SUCCESS.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only status code 0 maps to RESULT_SUCCESS; every other code maps to RESULT_CANCELED.
        if (this.statusCode == 0) {
            return Status.RESULT_SUCCESS;
        }
        return Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, this.version);
        SafeParcelWriter.writeInt(out, 2, this.statusCode);
        // A null resolution is omitted from the parcel, so a reader sees the field as absent.
        SafeParcelWriter.writeParcelable(out, 3, this.resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(out, position);
    }

    SignInResult(int version, int statusCode, @Nullable Intent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}

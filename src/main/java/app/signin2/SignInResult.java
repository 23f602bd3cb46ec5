package app.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * Parcelable result with a status code and an optional resolution intent, written under field ids
 * 1, 2 and 3.
 */
public final class SignInResult extends BaseParcelable implements com.google.android.gms.common.api.j_2 {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    final int version;
    private int statusCode;
    @Nullable
    private Intent resolution;

    public SignInResult() {
        // The default is version 2, status code 0 and no resolution, so a() returns Status.r.
        this(2, 0, null);
    }

    @Override
    public final Status a() {
        // Only status code 0 maps to Status.r; every other code maps to Status.v.
        if (this.statusCode == 0) {
            return Status.r;
        }
        return Status.v;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int position = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, this.version);
        ParcelWriter.writeInt(out, 2, this.statusCode);
        ParcelWriter.writeParcelable(out, 3, this.resolution, flags, false);
        ParcelWriter.finishObjectHeader(out, position);
    }

    SignInResult(int version, int statusCode, @Nullable Intent resolution) {
        this.version = version;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}

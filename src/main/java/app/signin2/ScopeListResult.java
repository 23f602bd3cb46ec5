package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import parcel.BaseParcelable;
import parcel.ParcelWriter;

/**
 * Parcelable that holds a scope list and an optional account name, written as field ids 1 and 2.
 */
public final class ScopeListResult extends BaseParcelable implements com.google.android.gms.common.api.j_2 {

    public static final Parcelable.Creator<ScopeListResult> CREATOR = new ScopeListResultCreator();
    private final List<String> scopes;
    @Nullable
    private final String accountName;

    @Override
    public final Status a() {
        // A non-null account name gives Status.r and a null one gives Status.v, whatever the
        // scopes hold.
        return this.accountName != null ? Status.r : Status.v;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeStringList(dest, 1, this.scopes, false);
        ParcelWriter.writeString(dest, 2, this.accountName, false);
        ParcelWriter.finishObjectHeader(dest, position);
    }

    public ScopeListResult(List<String> scopeList, @Nullable String accountName) {
        this.scopes = scopeList;
        this.accountName = accountName;
    }
}

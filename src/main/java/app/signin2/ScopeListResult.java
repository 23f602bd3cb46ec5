/*
 * Parcelable result listing granted scopes and an optional account name, written as SafeParcel
 * fields 1 and 2 that ScopeListResultCreator reads back. Its status comes only from whether the
 * account name is present.
 */
package app.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ScopeListResult extends AbstractSafeParcelable implements com.google.android.gms.common.api.Result {

    public static final Parcelable.Creator<ScopeListResult> CREATOR = new ScopeListResultCreator();
    private final List<String> scopes;
    @Nullable
    private final String accountName;

    @Override
    public final Status getStatus() {
        // A non-null account name gives RESULT_SUCCESS and a null one gives RESULT_CANCELED, whatever the
        // scopes hold.
        return this.accountName != null ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int position = SafeParcelWriter.beginObjectHeader(dest);
        // A null scope list or account name is omitted rather than written, so the reader leaves
        // that field null.
        SafeParcelWriter.writeStringList(dest, 1, this.scopes, false);
        SafeParcelWriter.writeString(dest, 2, this.accountName, false);
        SafeParcelWriter.finishObjectHeader(dest, position);
    }

    public ScopeListResult(List<String> scopeList, @Nullable String accountName) {
        this.scopes = scopeList;
        this.accountName = accountName;
    }
}

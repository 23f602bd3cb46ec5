/*
 * Extends BaseResponse with a GlobalUnitInfo read from data and an int version. Gson leaves
 * version at 0 when the key is absent, so a 0 here cannot be told apart from a missing value.
 */
package com.valrera.v2.network.response;

import app.dto.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalInfo extends BaseResponse {

    @Expose
    @SerializedName("data")
    private GlobalUnitInfo          data;

    @Expose
    @SerializedName("version")
    private int                     version;

    public GlobalUnitInfo getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setData(GlobalUnitInfo data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

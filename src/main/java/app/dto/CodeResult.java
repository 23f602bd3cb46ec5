/*
 * Reads a "code" string and a VersionInfo under "data"; any key absent from the JSON leaves its
 * field null.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.model.VersionInfo;

public class CodeResult {

    @SerializedName("data") @Expose private VersionInfo data;
    @SerializedName("code") @Expose private String code;

    public String getCode() { return code; }
    public VersionInfo getData() { return data; }
}

/*
 * Code and value pair read from JSON, whose identity rests on the code alone.
 */
package app.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeValue {
    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("code")
    private String code;

    public  CodeValue(String code) {
        this.code = code;
    }

    public CodeValue() {
    }

    public  String getCode() {
        return code;
    }

    public  String getValue() {
        return value;
    }

    /**
     * Equality and hash depend only on code, so a CodeValue built with the code-only constructor
     * matches a deserialized one whatever its value. Two null codes count as equal, and a null
     * code hashes to 0.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof CodeValue)) return false;
        String other = ((CodeValue) obj).getCode();
        return code == null ? other == null : code.equals(other);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

}

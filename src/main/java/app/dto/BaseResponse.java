/*
 * Shared base for the "code" and "msg" JSON fields; Gson also fills these inherited fields in
 * subclasses.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("code") @Expose private String code;
    @SerializedName("msg") @Expose private String msg;

    public String getCode() {
        return code;
    }
}

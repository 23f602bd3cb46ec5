/*
 * Holds three code and name pairs read from JSON: last, promote and force. Each half of a pair is
 * a separate string, so either half can be null when its key is missing. The getters return the
 * values unchanged.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionInfo {

    @SerializedName("lastCode") @Expose private String lastCode;
    @SerializedName("lastName") @Expose private String lastName;
    @SerializedName("promoteCode") @Expose private String promoteCode;
    @SerializedName("promoteName") @Expose private String promoteName;
    @SerializedName("forceCode") @Expose private String forceCode;
    @SerializedName("forceName") @Expose private String forceName;

    public String getForceCode() { return forceCode; }
    public String getForceName() { return forceName; }
    public String getLastCode() { return lastCode; }
    public String getLastName() { return lastName; }
    public String getPromoteCode() { return promoteCode; }
    public String getPromoteName() { return promoteName; }
}

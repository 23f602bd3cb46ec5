/*
 * Carries token, CSRF token, member ID and session ID strings read from JSON; of these, only the
 * CSRF token has a getter.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionInfo {

    @SerializedName("token") @Expose private String token;
    /**
     * The JSON key is all lowercase "csrftoken", unlike the camel-case field.
     */
    @SerializedName("csrftoken") @Expose private String csrfToken;
    @SerializedName("memberID") @Expose private String memberId;
    @SerializedName("session_id") @Expose private String sessionId;

    public String getCsrfToken() { return csrfToken; }
}

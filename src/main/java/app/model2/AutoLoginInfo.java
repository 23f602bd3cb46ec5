/*
 * Holds an automatic-login result read from JSON: a state string, the id, password and name taken
 * from the enc_ keys, and a password-expiry value with its URL. Every field is a String, including
 * pw_expired, so callers compare it as text.
 */
package app.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has no setters or constructor, so fields only get values through reflection on the SerializedName
 * names.
 */
public class AutoLoginInfo {

    @Expose
    @SerializedName("state")
    private String state;

    @Expose
    @SerializedName("enc_id")
    private String id;

    @Expose
    @SerializedName("enc_pw")
    private String password;

    @Expose
    @SerializedName("enc_name")
    private String name;

    @Expose
    @SerializedName("pw_expired")
    private String expired;

    @Expose
    @SerializedName("pw_expired_url")
    private String expiredUrl;

    public String getExpired() {
        return expired;
    }

    public String getExpiredUrl() {
        return expiredUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an empty string prints as '' while a null field
        // prints as 'null'.
        return "AutoLoginInfo{" +
                "state='" + state + '\'' +
                ", id='" + id + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", expired='" + expired + '\'' +
                ", expiredUrl='" + expiredUrl + '\'' +
                '}';
    }
}

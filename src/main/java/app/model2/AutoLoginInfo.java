package app.model2;

import app.annotation.ExportField;
import app.annotation.FieldKey;

/**
 * Has no setters or constructor, so fields only get values through reflection on the FieldKey
 * names.
 */
public class AutoLoginInfo {

    @ExportField
    @FieldKey("state")
    private String state;

    @ExportField
    @FieldKey("enc_id")
    private String id;

    @ExportField
    @FieldKey("enc_pw")
    private String password;

    @ExportField
    @FieldKey("enc_name")
    private String name;

    /**
     * Kept as a String like every other field here, so callers compare pw_expired as text rather
     * than as a boolean.
     */
    @ExportField
    @FieldKey("pw_expired")
    private String expired;

    @ExportField
    @FieldKey("pw_expired_url")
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

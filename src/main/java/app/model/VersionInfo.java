/*
 * Version data from the JSON keys version, versionCode and update, all held as strings, so callers
 * comparing versionCode numerically must parse it first.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionInfo {
    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("versionCode")
    private String versionCode;

    @Expose
    @SerializedName("update")
    private String update;

    public String getUpdate() {
        return update;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

}

package app.model;

import s4.a_2;
import s4.c_2;

public class VersionInfo {
    @a_2
    @c_2("version")
    private String version;

    /**
     * versionCode is a String. As text "10" sorts before "9", so parse it before comparing
     * versions.
     */
    @a_2
    @c_2("versionCode")
    private String versionCode;

    @a_2
    @c_2("update")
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

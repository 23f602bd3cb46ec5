package com.valrera.v2.network.response;

import k4.a_2;
import k4.c_2;

public class GlobalInfo extends DefaultResult {

    @a_2
    @c_2("data")
    private GlobalUnitInfo          data;

    /**
     * This is a primitive int, so it reads 0 when never set rather than null.
     */
    @a_2
    @c_2("version")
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

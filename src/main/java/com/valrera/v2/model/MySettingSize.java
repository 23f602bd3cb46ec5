/*
 * Pairs a use flag with an HTML info string. The one constructor requires both, and setters can
 * change them later.
 */
package com.valrera.v2.model;

public class MySettingSize {
    private boolean use;
    private String infoHtml;

    public MySettingSize(boolean use, String infoHtml) {
        this.use = use;
        this.infoHtml = infoHtml;
    }

    public String getInfoHtml() {
        return infoHtml;
    }

    public boolean isUse() {
        return use;
    }

    public void setInfoHtml(String infoHtml) {
        this.infoHtml = infoHtml;
    }

    public void setUse(boolean use) {
        this.use = use;
    }
}

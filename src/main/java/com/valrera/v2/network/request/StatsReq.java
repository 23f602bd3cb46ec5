/*
 * Mutable holder for three strings, allUni, path and pathUni, each with a plain getter and setter;
 * all three start null under the default constructor.
 */
package com.valrera.v2.network.request;

public class StatsReq {
    private String allUni;
    private String path;
    private String pathUni;

    public String getAllUni() {
        return allUni;
    }

    public String getPath() {
        return path;
    }

    public String getPathUni() {
        return pathUni;
    }

    public void setAllUni(String allUni) {
        this.allUni = allUni;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathUni(String pathUni) {
        this.pathUni = pathUni;
    }
}

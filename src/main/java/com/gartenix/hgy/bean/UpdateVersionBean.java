/*
 * Read-only holder for the newest version offered: fileVersion, fileDesc, the int isForce and url.
 * It has getters only and no setters.
 */
package com.gartenix.hgy.bean;

/**
 * The newest version that the server offers.
 */
public class UpdateVersionBean {
    private String fileVersion;
    private String fileDesc;
    private int isForce;
    private String url;

    public String getFileVersion() {
        return fileVersion;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public int getIsForce() {
        return isForce;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds three strings about an APK, its download URL, version number and an update-account value,
 * with plain getters and setters; being Serializable lets instances go through Java serialization.
 */
package com.gartenix.hgy.bean;

import java.io.Serializable;

public class ApkBean implements Serializable {
    private String apkUrl;
    private String versionNumber;
    private String updateAccount;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getUpdateAccount() {
        return updateAccount;
    }

    public void setUpdateAccount(String updateAccount) {
        this.updateAccount = updateAccount;
    }
}

/*
 * Holds the server URL strings: fixed paths, plus URLs built from baseUrl, which is read from the
 * stored "url_ip" preference when the class loads.
 */
package com.gartenix.hgy.utils;

public class AppConfig {

    //固定参数，不可修改
    public static String versionCheckPath = "/API/admin/appVersion/getNewVersion";
    public static String loginPath = "/h5/#/login/";
    public static String protocolPath ="/protocol.json";

    //可变参数（配置参数在UrlPreferences中）
    public static String baseUrl = UrlPreferences.getUrlIp();
    /**
     * These are concatenated once at class load; a later setUrlIp, or a new value assigned to
     * baseUrl, leaves them unchanged.
     */
    public static String webViewUrl = baseUrl+"/API-RESOURCE-V1/webView?fid=";
    public static String downloadAppUrl = baseUrl + "/sysAppVersionModule/downloadApp";
    public static String fileViewUrl = baseUrl+"/file/view?fid=";//文件预览
}

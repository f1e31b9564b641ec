/*
 * Holds global settings as mutable public statics: preference key names, tab titles, page size,
 * request codes, feature and logging flags, and the OkGo timing values that App reads. cacheTime
 * is 30 days, or 2,592,000,000 ms, which is above the int maximum of 2,147,483,647; the 30L
 * literal keeps the product in long arithmetic.
 */
package com.gartenix.hgy.utils;

/**
 *
 * 全局常量
 */
public class Constants {

    public static String accessTokenKey = "acces_token";
    public static String authTokenKey = "ttsx_auth_token";
    public static String[] tabTitles = new String[]{"首页", "学习", "评测", "我的"};

    /**
     * 请求pageSize
     */
    public static int pageSize = 10;

    public static boolean featureEnabled = false;

    /**
     * 请求码
     */
    public static int permissionRequestCode = 101;
    public static int settingRequestCode = 102;


    /**
     * 调试模式
     */
    public static boolean debugEnabled = false;

    /**
     * 是否打印http ，接口日志
     */
    public static boolean logEnabled = false;

    /**
     * okGo 请求超全局时间
     */
    public static long timeoutMillis = 60 * 1000;

    /**
     * okGo 缓存时间
     */
    public static long cacheTime = 30L * 24 * 60 * 60 * 1000;

    /**
     * okGo 请求失败重试次数
     */
    public static int retryCount = 0;

    /**
     * 倒计时 1s
     */
    public static long tickMillis = 1000;

    /**
     * 请求等待
     */
    public static int waitMillis = 3000;
}

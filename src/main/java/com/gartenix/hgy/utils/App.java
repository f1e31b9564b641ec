/*
 * Sets up process-wide services when the app starts. It publishes this instance and its
 * application context in static fields, which other classes such as UrlPreferences and AppUpdater
 * read through the getters. It then applies the skin and app config, works out the pictures
 * directory, and builds the shared HTTP client for OkGo, which Fresco reuses. Last, it registers a
 * default pull-to-refresh header and starts the X5 web core. Order matters: appContext must be set
 * before initHttp, because initHttp looks up package info through getAppContext().
 */
package com.gartenix.hgy.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.gartenix.hgy.utils.util.AppSetup;
import com.gartenix.hgy.utils.util.config.ConfigManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;

public class App extends Application {


    private static Context appContext;
    private static App instance;
    public static String filesPath;

    /**
     * MultiDex.install runs here, before onCreate, so that classes packed in secondary dex files
     * can be loaded by anything onCreate touches.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SkinCompatManager.withoutActivity(this).loadSkin();
        // Both static getters return null until these two assignments run, so any helper that
        // reads App.getAppContext() only works after this point.
        instance = this;
        appContext = getApplicationContext();
        AppSetup.init(instance);
        ConfigManager configManager = new ConfigManager();
        configManager.applyAppConfig(false);
        // getExternalFilesDir returns null when shared storage is unavailable; filesPath then
        // becomes an empty string, so it is never null after onCreate.
        File imgRoot = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (imgRoot != null) {
            filesPath = imgRoot.getAbsolutePath();
        } else {
            filesPath = "";
        }
        initHttp();

        // Every SmartRefreshLayout created after this, unless it sets its own header, gets a
        // ClassicsHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull @Override public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished () {
            }

            /**
             * 预初始化结束
             * @param isX5 是否使用X5内核
             */
            @Override
            public void onViewInitFinished (boolean isX5) {
                Log.d("app", " onViewInitFinished is " + isX5);
            }
        };
        // X5 setup continues outside this call and reports back through cb, which only logs
        // whether the X5 core will be used.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * Builds the common request headers, a body-level logging interceptor, timeouts and a
     * persistent cookie jar, and installs the client in OkGo. Fresco then reuses that client, so
     * image loads share its timeouts, cookies and logging, but not the OkGo common headers.
     */
    private void initHttp(){
        // If the package lookup fails, appVersionName stays null and is sent as the appVersion
        // header value.
        String appVersionName=null;
        try {
            PackageManager manager = getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getAppContext().getPackageName(), 0);
            appVersionName = info.versionName; // 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //-----------------------------请求头--------------------------------------
        HttpHeaders headers = new HttpHeaders();
        // The value is the OS release appended to "Android", for example "Android9" on a device
        // running release 9.
        headers.put("clientType","Android"+Build.VERSION.RELEASE);//操作系统类型
        headers.put("clientCompany",Build.MODEL);//手机型号
        headers.put("appVersion",appVersionName);//app版本号
        headers.put("requestFrom","1");//请求来源
        //---------------------------------拦截器------------------------------------
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("okHttp");
        // BODY level logs full request and response bodies, written at java.util.logging INFO
        // level.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);

        //-----------------------------配置----------------------------------------
        ConfigManager configManager = new ConfigManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configManager.applyHttpConfig(false);
        //超时时间设置
        builder.connectTimeout(Constants.timeoutMillis,TimeUnit.MILLISECONDS);                      //全局的连接超时时间
        // Constants.timeoutMillis (60000 ms) is applied separately to connect, write and read.
        builder.writeTimeout(Constants.timeoutMillis,TimeUnit.MILLISECONDS);
        builder.readTimeout(Constants.timeoutMillis,TimeUnit.MILLISECONDS);                         //全局的读取超时时间
        builder.addInterceptor(loggingInterceptor);
        // SPCookieStore keeps cookies in SharedPreferences, so they survive app restarts until
        // they expire.
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));            //使用sp保持cookie，如果cookie不过期，则一直有效

        //-----------------------------okGo---------------------------------------
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())                                                    //设置OkHttpClient，不设置将使用默认的
                .addCommonHeaders(headers)                                                           //设置公共请求头，所有的请求都带
                .setRetryCount(Constants.retryCount)                                                 //设置重试次数
                .setCacheMode(CacheMode.NO_CACHE)                              //设置缓存，不缓存
                .setCacheTime(Constants.cacheTime);

        // This must follow the OkGo init above because it takes OkGo's client. OkGo itself uses
        // retryCount 0, so failed requests are not retried, and NO_CACHE, so cacheTime only
        // affects requests that pick another cache mode.
        Fresco.initialize(this,OkHttpImagePipelineConfigFactory.newBuilder(getApplicationContext(), OkGo.getInstance().getOkHttpClient()).build());
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance()
    {
        return instance;
    }



}

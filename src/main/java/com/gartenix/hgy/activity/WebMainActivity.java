/*
 * Shows the app's web front end in one WebView and lets its page scripts reach device features.
 * Startup posts message 15 so initWebView builds and loads the page, while a permission request
 * runs at the same time; a grant starts a single location fix and an update check. Page scripts
 * call JsInterface methods, and most of these only post a numbered message so that MainHandler
 * does the work on the main thread. Camera, album, scanner and picture-selector results return
 * through onActivityResult, which uploads a file or answers a pending file-chooser callback.
 * Results reach the page by running page functions such as appcall, uploadFileBack, startShake and
 * cacheSizeCallback, and shared fields carry state from each request to its later result.
 */
package com.gartenix.hgy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gartenix.hgy.R;
import com.gartenix.hgy.base.BaseActivity;
import com.gartenix.hgy.utils.App;
import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.utils.CacheUtils;
import com.gartenix.hgy.utils.Constants;
import com.gartenix.hgy.utils.NetworkUtils;
import com.gartenix.hgy.utils.AppUpdater;
import com.gartenix.hgy.utils.VersionUtils;
import com.gartenix.hgy.utils.UrlPreferences;
import com.gartenix.hgy.utils.util.AppManager;
import com.gartenix.hgy.utils.util.BitmapUtils;
import com.gartenix.hgy.utils.util.LocationUtils;
import com.gartenix.hgy.utils.util.StatusBarUtil;
import com.gartenix.hgy.utils.util.ToastUtils;
import com.gartenix.hgy.view.PermissionSetting;
import com.gartenix.hgy.view.RuntimeRationale;
import com.gartenix.hgy.view.X5WebView;
import com.gartenix.hgy.view.dialog.CommonDialog2;
import com.gartenix.hgy.view.dialog.LoadingDialog;
import com.gartenix.hgy.view.dialog.PrivacyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class WebMainActivity extends BaseActivity {

    /**
     * Created in initWebView when message 15 runs, so it stays null until then; onDestroy checks
     * for null before destroying it.
     */
    private X5WebView webView;

    /**
     * Single-file callback stored by openFileChooser. It stays pending until the picture-selector
     * result (188) or a permission denial answers it, and is then set to null so the page gets
     * exactly one answer.
     */
    private ValueCallback<Uri> filePathCallback;

    /**
     * Multi-file callback stored by onShowFileChooser, with the same lifecycle as
     * filePathCallback; handlePictureResult answers it and clears it.
     */
    private ValueCallback<Uri[]> filePathCallbacks;


    /**
     * Set by shakeListener when a shake passes the threshold and cleared again by messages 13 and
     * 14, so one physical shake does not fire repeated triggers.
     */
    private boolean isShaking = false;
    /**
     * Message 12 clears this after calling the page's startShake, and only the page's endPrizeJs
     * sets it back, so startShake runs once per round however many shakes follow.
     */
    private boolean canShake = true;
    private Vibrator vibrator;
    /**
     * Created on first use and shared by both sounds; each play resets it, and onDestroy releases
     * it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created in initView; initData posts message 15 to it, so it must exist before initData runs.
     */
    private MainHandler handler;
    private PermissionSetting permissionSetting;
    private RuntimeRationale runtimeRationale;
    /**
     * Parent of the files directory, which is the app's data directory; getCacheSize and
     * clearCache match its children against fixed subfolder names.
     */
    private String cacheRootPath;

    @BindView(R.id.progress_bar)
    ProgressBar mProgress;
    /**
     * Login page URL built in initWebView; refreshInfo reloads it.
     */
    private String homeUrl;

    private LocationClient locationClient;
    /**
     * JSON text written by locationListener; it stays null until the first location result
     * arrives, and setLocation returns it unchanged.
     */
    private String locationJson;

    /**
     * Both the camera output file and the re-encoded album copy are written to this folder under
     * the external storage root.
     */
    private final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "huigongyi";
    /**
     * Set by takePhoto just before the camera starts and read when the requestCapture result
     * arrives, so that result depends on the latest takePhoto call.
     */
    private String photoPath;
    /**
     * Both request codes are final fields with constant initialisers, so they are compile-time
     * constants and can serve as case labels in onActivityResult.
     */
    private final int requestCapture = 1100;
    private final int requestPick = 1110;

    /**
     * Both are filled by setRequestParams from the page's argument and keep their previous value
     * when the new one is empty; with an empty uploadPath the upload posts to baseUrl itself.
     */
    private String uploadPath = "";
    private String referType = "";

    /**
     * Both become true in onPageFinished, and nothing in this class sets them back to false.
     */
    private boolean pageLoaded = false;
    private boolean pageFinished = false;

    @BindView(R.id.web_layout)
    LinearLayout mWebLayout;


    /**
     * Teardown runs in this order: release the player, stop vibration, detach views, drop queued
     * messages, and destroy the WebView last before super.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        if (mWebLayout != null) {
            mWebLayout.removeAllViews();
        }

        if (handler != null) {
            // A null token removes every pending message and callback, including delayed 13 and 14
            // after a shake; otherwise a queued message could still reach the WebView after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            webView.destroy();
        }


        super.onDestroy();
    }


    //重置为默认配置
    @Override
    public Resources getResources() {
        // Each call resets the shared Resources configuration to defaults, so the user's system
        // settings such as font scale are ignored: a system font scale of 1.3 still gives text at
        // scale 1.0. This runs on every getResources call, not once.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Example: a files directory of .../app/files gives .../app, the folder that holds cache,
        // databases and the app_ directories created by getDir.
        cacheRootPath = getApplicationContext().getFilesDir().getParent();
        vibrator = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
        handler = new MainHandler(this);
        permissionSetting = new PermissionSetting(this);
        runtimeRationale = new RuntimeRationale();

    }

    @Override
    protected void initData(Bundle bundle) {
        // Message 15 runs initWebView after 10 ms on the main thread. The page load therefore does
        // not wait for the permission answer requested next.
        handler.sendEmptyMessageDelayed(15, 10);
        // A grant of the requested permissions starts one location fix and posts message 5 for the
        // update check. A denial answers any pending file-chooser callback with null, and it opens
        // the settings screen only for permissions marked "don't ask again".
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(runtimeRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //定位
                        locationClient = LocationUtils.getLocationClient(getApplicationContext());
                        // The listener is registered before start so the first result is not
                        // missed; the listener stops the client after that result.
                        locationClient.registerLocationListener(locationListener);
                        locationClient.start();
                        // Message 5 checks for updates only when a network is available, and it
                        // runs here only after the permissions are granted.
                        handler.sendEmptyMessage(5);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (filePathCallback != null) {
                            // Answering null releases the page's waiting file input. Setting the
                            // field to null afterwards stops onActivityResult from answering the
                            // same callback a second time.
                            filePathCallback.onReceiveValue(null);
                        }
                        filePathCallback = null;

                        if (filePathCallbacks != null) {
                            filePathCallbacks.onReceiveValue(null);
                        }
                        filePathCallbacks = null;
                        if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, deniedPermissions)) {
                            permissionSetting.showSetting(deniedPermissions);
                        }
                    }
                })
                .start();
    }


    @Override
    public void initEvents(Bundle savedInstanceState) {

    }

    /**
     * Reached through message 16 from openQRCode. Once the camera is granted, it opens the scanner
     * with request code 123, and onActivityResult passes the scanned text to the page's appcall.
     */
    private void openScanner() {
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .rationale(runtimeRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(WebMainActivity.this, CaptureActivity.class);

                        ZxingConfig zxingConfig = new ZxingConfig();
                        zxingConfig.setShowAlbum(false);//是否显示相册按钮
                        zxingConfig.setPlayBeep(false);//是否播放扫描声音
                        zxingConfig.setShake(true);//是否震动
                        zxingConfig.setDecodeBarCode(true);//是否扫描条形码
                        zxingConfig.setReactColor(R.color.colorWhite);//设置扫描框四个角的颜色
                        zxingConfig.setFrameLineColor(R.color.colorWhite);//设置扫描框边框颜色
                        zxingConfig.setScanLineColor(R.color.colorWhite);//设置扫描线的颜色
                        zxingConfig.setFullScreenScan(false);//是否全屏扫描
                        intent.putExtra("zxingConfig", zxingConfig);
                        // Request code 123 matches the case in onActivityResult that reads the
                        // "codedContent" extra.
                        startActivityForResult(intent, 123);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        // 用户否勾选了不再提示并且拒绝了相机权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, deniedPermissions)) {
                            permissionSetting.showSetting(deniedPermissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Runs once through message 15. The privacy-policy request starts before the WebView
        // exists, so its dialog can appear over the loading page.
        String serverUrl = AppConfig.baseUrl;

        fetchPrivacyPolicy(serverUrl);

        // Created in code with no attribute set and added to mWebLayout at full width and height,
        // so mWebLayout becomes its parent for the custom-view swap below.
        webView = new X5WebView(this,null);
        mWebLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, com.tencent.smtt.export.external.interfaces.SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();// 证书错误时取消加载
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {

                super.onPageFinished(view, url);
                // Every page finish dismisses the loading dialog shown in initWebView, whether the
                // page succeeded or not.
                pageLoaded = true;
                pageFinished = true;
                LoadingDialog.dismissLoadingDialog();
                // Plain substring match on the whole URL. Any URL containing "login", even in its
                // query, gets ADJUST_RESIZE, so the keyboard shrinks the layout and form fields
                // stay visible. All other pages pan and start with the keyboard hidden.
                if (url.contains("findPW") ||
                        url.contains("register") ||
                        url.contains("changePW") ||
                        url.contains("meeting_enter_input") ||
                        url.contains("materials_issue") ||
                        url.contains("meeting_materials") ||
                        url.contains("meeting_issue") ||
                        url.contains("login")) {
                    //键盘下键盘不遮挡界面
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    // The mode is set again after every navigation, so each page gets the mode
                    // that fits its own URL.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }

            // Only URLs that start with baseUrl followed by "/" load inside the WebView (return
            // false). Any other URL, such as "tel:12345" or baseUrl without a trailing slash, goes
            // to the system through ACTION_VIEW. It returns true even when no app can handle it,
            // in which case the exception is only printed.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                //服务器以外的页面交给系统打开，不在带有 AndroidWebView 的页面里加载
                if (!url.startsWith(AppConfig.baseUrl + "/")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });

        // Handles full-screen video and the page's file inputs; both kinds of file input open the
        // same picture selector.
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            // These fields remember the full-screen view, the WebView it replaced and the
            // callback, so onHideCustomView can undo the swap.
            View customView;
            View customViewContainer;
            com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, com.tencent.smtt.export.external.interfaces.IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // The WebView is taken out of its parent and the full-screen view is put into that
                // same parent; the WebView is kept in customViewContainer so it can be restored.
                FrameLayout video = webView;
                ViewGroup parent = ((ViewGroup) video.getParent());
                parent.removeView(video);
                parent.addView(view);
                this.customView = view;
                this.customViewContainer = video;
                this.customViewCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then set to null, so a second hide call does not
                // notify it again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // Removes the full-screen view and adds the saved WebView back into the same
                // parent; addView without an index puts it last.
                if (customView != null) {
                    ViewGroup vg = ((ViewGroup) customView.getParent());
                    vg.removeView(customView);
                    vg.addView(customViewContainer);
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            // Single-file path: stores the callback and opens the picture selector; the answer
            // arrives in case 188 of onActivityResult.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = valueCallback;
                chooseFile();
            }

            // Returning true tells the WebView that the app will answer the callback later, which
            // case 188 does through handlePictureResult.
            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView,
                                             ValueCallback<Uri[]> callback,
                                             FileChooserParams fileChooserParams) {
                filePathCallbacks = callback;
                chooseFile();
                return true;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        webSettings.setAllowFileAccess(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存
        //设置排列方式，自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport plus overview mode makes the page honour its viewport meta tag and first
        // appear zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // 是否允许标签定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Page scripts reach JsInterface through the global name "AndroidWebView", for example
        // AndroidWebView.ringBell("1"), so the page code and this string must match.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        //显示Popup网页
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //缓存路径
        final String appCachePath = this.getDir("appcache", MODE_PRIVATE).getPath();
        //appcache
        webSettings.setAppCachePath(appCachePath);
        //数据库
        String databasePath = this.getDir("databases", MODE_PRIVATE).getPath();
        // getDir adds an "app_" prefix, so these folders are app_appcache, app_databases and
        // app_geolocation, the same names getCacheSize and clearCache look for.
        webSettings.setDatabasePath(databasePath);

        webSettings.getDatabasePath();
        //地理定位
        String geolocationDatabasePath = this.getDir("geolocation", MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(geolocationDatabasePath);
        //插件
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //显示进度条
        LoadingDialog.showLoadingDialog(this, R.layout.loading);

        // The network is checked once. When offline, no URL is loaded and showNoNetwork closes the
        // loading dialog opened just above and shows the error view; otherwise onPageFinished
        // closes it.
        homeUrl = serverUrl + AppConfig.loginPath;
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            webView.loadUrl(homeUrl);
        } else {
            showNoNetwork();
        }
    }


    /**
     * 从服务端获取隐私政策信息
     *
     * @param serverUrl 服务器地址
     */
    private void fetchPrivacyPolicy(String serverUrl) {
        // Expects JSON shaped like {"code":"1","data":{"ver":...,"text":...}}. The request is
        // tagged with the activity, which lets OkGo cancel it by that tag.
        OkGo.<String>get(serverUrl + AppConfig.protocolPath).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final String data = response.body();
                            JSONObject resultObj = new JSONObject(data);
                            String code = resultObj.getString("code");

                            // Any other code is only logged. Missing keys or text that is not JSON
                            // throw inside the try and are logged, so no dialog appears.
                            if ("1".equals(code)) {
                                JSONObject agreementObj = resultObj.getJSONObject("data");
                                if (agreementObj != null) {
                                    final String ver = agreementObj.getString("ver");
                                    //首先判断本地版本是否一致，用户是否已经允许过
                                    String verTemp = UrlPreferences.getPrivacy();
                                    // The dialog appears only when no version is stored or the
                                    // stored one differs; for example, stored "2" and server "3"
                                    // shows it again.
                                    if (TextUtils.isEmpty(verTemp)
                                            || !verTemp.equals(ver)) {
                                        String text = agreementObj.getString("text");

                                        final PrivacyDialog privacyDialog = new PrivacyDialog(WebMainActivity.this, text);
                                        privacyDialog.show();
                                        // Agreeing stores the server's version, so the dialog is
                                        // skipped until the server publishes a different one.
                                        privacyDialog.setAgreeClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                UrlPreferences.setPrivacy(ver);
                                                privacyDialog.dismiss();
                                            }
                                        });
                                        // Disagreeing closes the dialog and exits the whole app
                                        // through AppManager.
                                        privacyDialog.setDisagreeClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                privacyDialog.dismiss();
                                                AppManager.getInstance().exitApp();
                                            }
                                        });

                                    }

                                }
                            } else {
                                Log.e("WebMainActivity", "接口返回code错误：" +  code);
                            }
                        } catch (Exception e) {
                            Log.e("WebMainActivity", "解析数据过程中发生意外:" +  e.getLocalizedMessage());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Posted as message 10 when the page calls ringBell("1"). It shares one player with
     * playTockSound, and reset returns it to idle so a new source can be set, cutting off any
     * sound still playing.
     */
    public void playRightSound() {
        AssetManager assetMg = App.getInstance().getAssets();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            // openFd works only for assets stored uncompressed in the package; otherwise it throws
            // an IOException, which is printed, and nothing plays.
            AssetFileDescriptor fileDescriptor = assetMg.openFd("right.wav");
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor can be closed right after setDataSource returns, because the player
            // holds its own reference; prepare then loads the file synchronously on the main
            // thread.
            fileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted as message 11 when the page calls ringBell("0"); it works the same way as
     * playRightSound but plays tock.wav.
     */
    public void playTockSound() {
        AssetManager assetMg = App.getInstance().getAssets();
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.reset();
        try {
            AssetFileDescriptor fileDescriptor = assetMg.openFd("tock.wav");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void showNoNetwork() {
        LoadingDialog.dismissLoadingDialog();
        showError();
    }

    /**
     * Tests the size of the acceleration vector against twice standard gravity, about 19.6 m/s².
     * At rest the size is about 9.8, so nothing happens; a shake giving (15, 10, 8) has size
     * sqrt(389) ≈ 19.7 and triggers.
     */
    private final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            if (!isShaking && Math.sqrt(x * x + y * y + z * z) > 2 * SensorManager.GRAVITY_EARTH) {
                isShaking = true;
                // Message 12 runs at once (vibrate, then startShake if allowed), message 13
                // vibrates again after 500 ms and clears isShaking, and message 14 clears it again
                // at 1000 ms, so a new shake can fire about half a second after the last one.
                handler.sendEmptyMessage(12);
                handler.sendEmptyMessageDelayed(13, 500);
                handler.sendEmptyMessageDelayed(14, 1000);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means shakes are detected only while the
        // activity is in the foreground.
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeListener);
    }

    /**
     * Opens the picture selector with request code 188 and its default options; case 188 of
     * onActivityResult answers whichever file callback is pending.
     */
    private void chooseFile() {
        PictureSelector.create(this).forResult(188);
    }

    /**
     * Builds {"code":"1","latitude":...,"longitude":...}, or {"code":"0","msg":...} when the
     * result is null or of type TypeServerError; every other location type counts as code 1.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //返回的bdLocation定位结果
            try {
                JSONObject locationObj = new JSONObject();
                if (bdLocation!=null&&bdLocation.getLocType() != BDLocation.TypeServerError) {
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();
                    locationObj.put("code", "1");
                    locationObj.put("latitude", latitude);
                    locationObj.put("longitude", longitude);
                } else {
                    locationObj.put("code", "0");
                    locationObj.put("msg", "获取经纬度失败");
                }
                locationJson = locationObj.toString();
                // The client stops after the first result, so locationJson is written once per
                // start; a later fix needs another start.
                locationClient.stop();
            } catch (Exception e) {

            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            super.onConnectHotSpotMessage(s, i);
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);

        }
    };

    /**
     * Called for the back key: it steps back through web history first and asks about exiting only
     * when there is none left.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        new CommonDialog2(mContext, R.style.CommonDialog, getString(R.string.exit_dialog_msg), new CommonDialog2.OnCloseListener() {
            @Override
            public void onClick(CommonDialog2 dialog, boolean confirm) {
                // On confirm the activity finishes and the whole process is then killed; cancel
                // only closes the dialog.
                if (confirm) {
                    dialog.dismissDialog();
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } else {
                    dialog.dismissDialog();
                }
            }
        }).setTitle(getString(R.string.common_dialog_title))
                .setPositiveButton(getString(R.string.exit_dialog_confirm))
                .setNegativeButton(getString(R.string.exit_dialog_cancel)).showDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back action, which would finish the
        // activity, never runs directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results come from the camera (requestCapture), the album (requestPick), the scanner
        // (123, 124) and the picture selector (188).
        switch (requestCode) {

            // The camera wrote to photoPath through EXTRA_OUTPUT, so only RESULT_OK uploads that
            // file; any exception is shown as a long toast.
            case requestCapture:
                if (resultCode == RESULT_OK) {
                    try {
                        uploadFile(new File(photoPath));
                    } catch (Exception e) {
                        ToastUtils.showLong(e.getLocalizedMessage());
                    }
                }

                break;

            // The picked image is decoded and saved again as a new JPEG in photoDir, named with
            // the current time in milliseconds, and that copy is uploaded. A null intent throws
            // inside the try and ends in the short toast.
            case requestPick:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String photoName = System.currentTimeMillis() + ".jpg";
                            String path = photoDir + "/" + photoName;
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            // BitmapUtils writes the decoded bitmap to this path, so the upload
                            // always sends the re-encoded file, not the picked file itself.
                            File file = BitmapUtils.saveBitmap(photoDir, path, bitmap);
                            uploadFile(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort("获取图片是发生异常");
                    }
                }
                break;

            case 123: {
                //处理扫描结果（在界面上显示）
                if (null != data && !TextUtils.isEmpty(data.getStringExtra("codedContent"))) {
                    // JSONObject.quote turns the text into a JavaScript string literal with quotes
                    // and backslashes escaped, so a scanned a"b becomes appcall("a\"b").
                    String codeString = data.getStringExtra("codedContent").trim();
                    webView.loadUrl("javascript:appcall(" + JSONObject.quote(codeString) + ")");
                }
                break;
            }
            // Same forwarding as case 123, but it reads the "result" extra.
            case 124: {
                //处理扫描结果（结果在弹出的对话框中显示）
                if (null != data && !TextUtils.isEmpty(data.getStringExtra("result"))) {
                    String codeString = data.getStringExtra("result").trim();
                    webView.loadUrl("javascript:appcall(" + JSONObject.quote(codeString) + ")");
                }
                break;
            }
            case 188: {
                //选择图片完成
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // If no file callback is pending, for example after a permission denial already
                // answered it, the result is dropped.
                if (null == filePathCallback && null == filePathCallbacks) {
                    return;
                }
                // The multi-file callback takes priority; the single-file callback gets only the
                // first selected path and null when nothing was chosen.
                if (filePathCallbacks != null) {
                    handlePictureResult(requestCode, resultCode, data, selectList);
                } else if (filePathCallback != null) {

                    if (selectList != null && selectList.size() > 0) {
                        //选择文件后返回地址，使用此语句回调给input标签，input有正确的值返回
                        filePathCallback.onReceiveValue(Uri.parse(selectList.get(0).getPath()));
                    } else {
                        //出现问题后返回空值
                        filePathCallback.onReceiveValue(null);
                    }
                    // Cleared after answering so the page's input is answered only once.
                    filePathCallback = null;
                }

                break;
            }
        }

    }

    /**
     * 上传文件
     */
    private void uploadFile(File file) {
        // Multipart POST of referType and the file to baseUrl plus uploadPath, both set earlier by
        // setRequestParams; the token header comes from OkGo's common headers set there too.
        OkGo.<String>post(AppConfig.baseUrl + uploadPath).tag(this)
                .params("referType",referType)
                .params("file", file)
                .execute(new StringCallback() {
                    // The loading dialog opens as the request starts, and every later branch
                    // dismisses it, either directly or once the page callback returns.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        LoadingDialog.showLoadingDialog(WebMainActivity.this, R.layout.loading);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String responseData = response.body();
                            JSONObject responseDataObj = new JSONObject(responseData);
                            String code = responseDataObj.getString("code");
                            if ("1".equals(code)) {
                                // The raw response JSON is placed into the call as an object
                                // literal. For example, a body of {"code":"1"} runs
                                // uploadFileBack({"code":"1"}), and the dialog closes once the
                                // page function returns.
                                webView.evaluateJavascript("uploadFileBack(" + responseData + ")", new ValueCallback() {
                                    @Override
                                    public void onReceiveValue(Object value) {
                                        //此处为 js 返回的结果
                                        //上传成功
                                        onUploadFinished((String) value);
                                    }

                                    // The value returned by uploadFileBack is passed in but not
                                    // read; it only ends the loading state and shows the toast.
                                    public void onUploadFinished(String value) {
                                        LoadingDialog.dismissLoadingDialog();
                                        ToastUtils.showLong("上传成功！");
                                    }
                                });
                            } else {
                                LoadingDialog.dismissLoadingDialog();
                                ToastUtils.showLong("上传附件失败" + "\n" + responseDataObj.getString("msg"));
                            }
                        } catch (Exception e) {
                            LoadingDialog.dismissLoadingDialog();
                            ToastUtils.showLong("上传附件失败" + "\n" + e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LoadingDialog.dismissLoadingDialog();
                        // Shows the raw HTTP response when there is one, and otherwise the
                        // exception that caused the failure.
                        ToastUtils.showLong("上传失败,失败码：" + (response.getRawResponse() != null ? response.getRawResponse() : response.getException()));
                    }
                });
    }

    /**
     * Maps each selected file path to a content Uri through FileProvider. The authority package
     * name + ".provider" must match a provider declared for the app; otherwise getUriForFile
     * throws.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handlePictureResult(int requestCode, int resultCode, Intent intent, List<LocalMedia> selectList) {
        // A non-OK result or an empty selection answers null, and the callback is always cleared
        // afterwards so it is answered only once.
        if (requestCode == 188 && filePathCallbacks != null) {
            if (resultCode == RESULT_OK) {
                if (intent != null && selectList.size() > 0) {
                    Uri[] results = new Uri[selectList.size()];
                    for (int i = 0; i < selectList.size(); i++) {
                        File file = new File(selectList.get(i).getPath());
                        Uri uri = FileProvider.getUriForFile(this, mContext.getPackageName() + ".provider", file);
                        results[i] = uri;
                    }
                    filePathCallbacks.onReceiveValue(results);
                } else {
                    filePathCallbacks.onReceiveValue(null);
                }

            } else {
                filePathCallbacks.onReceiveValue(null);
            }

            filePathCallbacks = null;
        }
    }


    private class MainHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the current thread's Looper; initView
         * creates this on the main thread, so every case below runs there.
         */
        public MainHandler(WebMainActivity activity) {
            activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        private WeakReference<WebMainActivity> activityRef;

        private WebMainActivity activity;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Because this is an inner class, unqualified calls such as finish, clearCache and
            // initWebView resolve to the activity's own methods.
            switch (msg.what) {
                //关闭Activity
                case 1:
                    finish();
                    break;
                // Message 2 comes from the page's clearCache; the activity's clearCache touches
                // the WebView, so it must run here on the main thread.
                case 2:
                    clearCache();
                    break;
                case 3:
                    getCacheSize();
                    break;
                case 4:
                    // msg.obj holds the string passed to intentToNews.
                    String newsJson = msg.obj.toString();
                    NewsDetailActivity.start(WebMainActivity.this, newsJson);
                    break;

                case 5:
                    //检测更新
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        // Reached both after the startup permission grant and from the page's
                        // checkVersion.
                        new AppUpdater().checkUpdate(WebMainActivity.this, 0);
                    }

                    break;
                // Cases 7 and 8 both open PlayVideoActivity with the url and title from the
                // bundle, which IntentPlay and IntentPlayVideo fill.
                case 7:
                    //播放路演视频
                    PlayVideoActivity.start(WebMainActivity.this, msg.getData().getString("url"), msg.getData().getString("title"));
                    break;
                case 8:
                    //播放回放视频
                    PlayVideoActivity.start(WebMainActivity.this, msg.getData().getString("url"), msg.getData().getString("title"));
                    break;
                case 9:
                    vibrator.vibrate(300);
                    break;
                case 10:
                    playRightSound();
                    break;
                case 11:
                    playTockSound();
                    break;
                // Each shake vibrates, but startShake reaches the page only while canShake is
                // true, that is, until the page calls endPrizeJs.
                case 12:
                    activity.vibrator.vibrate(300);
                    if (canShake) {
                        canShake = false;
                        webView.loadUrl("javascript:startShake()");
                    }
                    break;
                case 13:
                    activity.vibrator.vibrate(300);
                    activity.isShaking = false;
                    break;
                case 14:
                    activity.isShaking = false;
                    break;
                // Posted from initData, so the WebView is built after the activity's own setup has
                // run.
                case 15:
                    initWebView();
                    break;
                // Last case, so it needs no break; it opens the scanner.
                case 16:
                    //启动扫码
                    openScanner();
            }
        }
    }


    /**
     * js调用android方法
     */

    @Keep
    private class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * 震动
         */
        @Keep
        @JavascriptInterface
        public void vibration(String time) {
            // Posts message 9, which vibrates for a fixed 300 ms.
            handler.sendEmptyMessage(9);
        }

        @Keep
        @JavascriptInterface
        public void openQRCode() {
            handler.sendEmptyMessage(16);
        }


        /**
         * 提示音
         */
        @Keep
        @JavascriptInterface
        public void ringBell(String id) {
            //0 失败，1 成功
            if ("0".equals(id)) {
                // "0" plays tock.wav and "1" plays right.wav; any other id does nothing.
                handler.sendEmptyMessage(11);
            } else if ("1".equals(id)) {
                handler.sendEmptyMessage(10);
            }
        }


        /**
         * 刷新信息
         */
        @Keep
        @JavascriptInterface
        public void refreshInfo() {
            // WebView methods must run on the main thread, so the reload of homeUrl is posted
            // there.
            WebMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(homeUrl);
                }
            });
        }

        /**
         * 关闭webview
         */
        @Keep
        @JavascriptInterface
        public void finish() {
            // Posts message 1, which finishes the activity, not the WebView alone.
            handler.sendEmptyMessage(1);
        }


        /**
         * 清除缓存
         */
        @Keep
        @JavascriptInterface
        public void clearCache() {
            handler.sendEmptyMessage(2);
        }

        @Keep
        @JavascriptInterface
        public void endPrizeJs() {
            // Written directly instead of through the handler; it lets the next shake's message 12
            // call startShake again.
            canShake = true;
        }

        @Keep
        @JavascriptInterface
        public void callPhone(String callPhoneNum) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // for example, "12345" becomes tel:12345. An empty or null number only shows a toast.
            if (!TextUtils.isEmpty(callPhoneNum)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + callPhoneNum);
                intent.setData(data);
                startActivity(intent);
            } else {
                ToastUtils.showShort(getString(R.string.call_phone_num_empty));
            }

        }

        /**
         * 复制
         */
        @Keep
        @JavascriptInterface
        public void copyPwd(String text) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text);
            } else {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, text);
                cmb.setPrimaryClip(clip);
            }
            ToastUtils.showShort(getString(R.string.copy_success));

        }

        /**
         * 媒体播放
         */
        @Keep
        @JavascriptInterface
        public void IntentPlay(String playLink, String name) {
            // The bundle keys "url" and "title" must match what cases 7 and 8 read.
            Message message = new Message();
            message.what = 7;
            Bundle bundle = new Bundle();
            bundle.putString("title", name);
            bundle.putString("url", playLink);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /**
         * 视频播放
         */
        @Keep
        @JavascriptInterface
        public void IntentPlayVideo(String playLink, String name) {
            // Same message layout as IntentPlay, only under message 8.
            Message message = new Message();
            message.what = 8;
            Bundle bundle = new Bundle();
            bundle.putString("url", playLink);
            bundle.putString("title", name);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        /**
         * 检测更新
         */
        @Keep
        @JavascriptInterface
        public void checkVersion() {
            // Posts message 5, which checks for updates only when a network is available.
            handler.sendEmptyMessage(5);
        }

        /**
         * 获取软件信息
         */
        @Keep
        @JavascriptInterface
        public String getVersionCode() {
            // Returns straight to the calling script, without going through the handler.
            return VersionUtils.getVersionCode(mContext);
        }

        /**
         * 获取缓存信息
         */
        @Keep
        @JavascriptInterface
        public String getCacheSize() {
            // Qualified with WebMainActivity.this, because an unqualified getCacheSize() here
            // would call this same method again; the size is computed on the calling thread.
            return WebMainActivity.this.getCacheSize();
        }

        /**
         * 跳转新闻详情
         */
        @Keep
        @JavascriptInterface
        public void intentToNews(String news) {
            // The news text goes to message 4 as msg.obj, and the handler opens NewsDetailActivity
            // with it.
            Message msg = new Message();
            msg.what = 4;
            msg.obj = news;
            handler.sendMessage(msg);
        }

        @Keep
        @JavascriptInterface
        public void startCamera(String param, String agent_token) {
            // The upload target and token are stored before the permission answer, so they change
            // even when permission is then denied.
            setRequestParams(param, agent_token);
            AndPermission.with(WebMainActivity.this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .rationale(runtimeRationale)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功回调。
                            takePhoto();
                        }
                    }).onDenied(new Action() {
                @Override
                public void onAction(@NonNull List<String> deniedPermissions) {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, deniedPermissions)) {
                        permissionSetting.showSetting(deniedPermissions);
                    }
                }
            }).start();
        }

        @Keep
        @JavascriptInterface
        public void startPhotoAlbum(String param, String agent_token) {
            // Same flow as startCamera, except it needs no camera permission and the grant opens
            // the album.
            setRequestParams(param, agent_token);
            AndPermission.with(WebMainActivity.this)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(runtimeRationale)
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功回调。
                            pickPhoto();
                        }
                    }).onDenied(new Action() {
                @Override
                public void onAction(@NonNull List<String> deniedPermissions) {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(WebMainActivity.this, deniedPermissions)) {
                        permissionSetting.showSetting(deniedPermissions);
                    }
                }
            }).start();
        }

        @Keep
        @JavascriptInterface
        public String setLocation() {
            // Null until locationListener has received a result, for example when location
            // permission was never granted.
            return locationJson;
        }

        //修改状态栏颜色
        @Keep
        @JavascriptInterface
        public void setColor(final String color) {
            WebMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // parseColor accepts forms such as "#ff0000"; an unknown value throws
                        // IllegalArgumentException, which is printed, and the status bar keeps its
                        // color.
                        int parseColor = Color.parseColor(color);
                        StatusBarUtil.setStatusBarColor(WebMainActivity.this, parseColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Splits the page's argument into the upload path and a referType value, then sets the token
     * as an OkGo common header, so every later OkGo request carries it.
     */
    private void setRequestParams(String param, String agent_token) {
        if (!TextUtils.isEmpty(param)) {
            // Example: "/api/upload?referType=avatar" splits into "/api/upload" and
            // "referType=avatar". With "?a=b" the path part is empty, so uploadPath keeps its old
            // value.
            String[] newParamArray = param.split("\\?");
            String upPath = newParamArray[0];
            // Only the value after the first "=" is used, and the key name is never checked, so
            // "x=avatar" also gives "avatar", and "a=1&b=2" gives "1&b".
            String[] referTypePair = newParamArray.length > 1 ? newParamArray[1].split("=") : new String[0];
            String upReferType = referTypePair.length > 1 ? referTypePair[1] : "";
            if (!TextUtils.isEmpty(upReferType)) {
                this.referType = upReferType;
            }

            if (!TextUtils.isEmpty(upPath)) {
                this.uploadPath = upPath;
            }

        }

        OkGo.getInstance().addCommonHeaders(new HttpHeaders(Constants.authTokenKey, agent_token));
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The photo is uploaded as soon as the camera returns, so without a network the camera
        // never opens.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showLong("暂无网络");
            return;
        }
        // A millisecond timestamp names the file; onActivityResult later uploads from this same
        // path.
        this.photoPath = photoDir + "/" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(photoDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File photo = new File(photoPath);
        File photoDirFile = photo.getParentFile();
        if (!photoDirFile.exists()) {
            photoDirFile.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("orientation", 0);
        // The result comes back as requestCapture in onActivityResult.
        startActivityForResult(intent, requestCapture);
    }

    /**
     * 选择图片
     */
    private void pickPhoto() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showLong("暂无网络");
            return;
        }
        // Lets the user pick from the image collection; the result comes back as requestPick.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, requestPick);
    }


    /**
     * Adds up the sizes of the data-directory children named cache, app_webview, app_appcache,
     * app_databases, app_geolocation, files and databases, and formats the total with CacheUtils.
     * For example, 1 MB in cache plus 2 MB in files gives the formatted size of 3 MB.
     */
    private String getCacheSize() {
        String size = "0.0M";
        try {
            File fileRoot = new File(cacheRootPath);
            if (fileRoot.isDirectory()) {
                File[] files = fileRoot.listFiles();
                // An empty or unreadable data directory reports "0.0M" at once; any exception
                // while summing also leaves the default "0.0M".
                if (files == null || files.length == 0) {
                    return "0.0M";
                }
                long cacheSize = 0;
                for (File file : files) {

                    if (file.getAbsolutePath().equals(cacheRootPath + "/cache")
                            || file.getAbsolutePath().equals(cacheRootPath + "/app_webview")
                            || file.getAbsolutePath().equals(cacheRootPath + "/app_appcache")
                            || file.getAbsolutePath().equals(cacheRootPath + "/app_databases")
                            || file.getAbsolutePath().equals(cacheRootPath + "/app_geolocation")
                            || file.getAbsolutePath().equals(cacheRootPath + "/files")
                            || file.getAbsolutePath().equals(cacheRootPath + "/databases")
                    ) {
                        CacheUtils.getTotalCacheSize(mContext);
                        cacheSize += CacheUtils.getFolderSize(file);
                    }
                }
                // Only the folders that matched the names above count toward the total; any other
                // child is skipped.
                size = CacheUtils.formatSize(cacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Runs on the main thread through message 2. It deletes the same folders that getCacheSize
     * measures, clears the WebView's own data, and then sends the new size to the page's
     * cacheSizeCallback.
     */
    public void clearCache() {

        File fileRoot = new File(cacheRootPath);
        if (fileRoot.isDirectory()) {
            File[] files = fileRoot.listFiles();
            // With no children, the empty root is deleted, "0.0M" is reported, and the WebView
            // clearing below is skipped.
            if (files == null || files.length == 0) {
                fileRoot.delete();
                webView.loadUrl("javascript:cacheSizeCallback('" + "0.0M" + "')");
                return;
            }
            for (File file : files) {
                // Paths are compared as exact absolute strings built from cacheRootPath, so each
                // name must match a direct child exactly.
                if (
                        file.getAbsolutePath().equals(cacheRootPath + "/databases") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/cache") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/app_webview") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/app_appcache") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/app_databases") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/app_geolocation") ||
                                file.getAbsolutePath().equals(cacheRootPath + "/files")) {
                    CacheUtils.deleteFolderFile(file.getAbsolutePath(), false);
                }
            }
        }
        // Passing true also removes the WebView's disk cache files, not only its memory cache.
        webView.clearCache(true);

        //清空所有缓存中的表单
        webView.clearHistory();
        webView.clearFormData();
        webView.clearMatches();

        //清除数据库
        try {
            // deleteDatabase removes these files from the app's databases folder, if they exist.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Also empties the app cache directory returned by getCacheDir, whether or not the loop
        // above already removed it.
        CacheUtils.deleteDir(mContext.getCacheDir().getAbsoluteFile());

        // The size is measured again after deletion, so the page shows what is left, which is
        // placed between single quotes in cacheSizeCallback.
        String cache = getCacheSize();
        webView.loadUrl("javascript:cacheSizeCallback('" + cache + "')");
    }
}

/*
 * Checks the server for a newer app version, shows an update dialog, asks for storage permission,
 * downloads the APK with an AsyncTask into the Download folder on external storage, and then
 * launches the package installer. createDialog stores the dialog's views in fields that
 * startDownload and DownloadTask later update, so a download can start only from a dialog built
 * here. The downloadTask field prevents a second concurrent download. It is cleared on failure or
 * when the user cancels, so the user can try again.
 */
package com.gartenix.hgy.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.hgy.R;
import com.gartenix.hgy.bean.HttpBean;
import com.gartenix.hgy.bean.UpdateVersionBean;
import com.gartenix.hgy.view.PermissionSetting;
import com.gartenix.hgy.view.RuntimeRationale;
import com.gartenix.hgy.utils.util.AppManager;
import com.gartenix.hgy.utils.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

public class AppUpdater {
    private Dialog dialog;
    private TextView messageView, progressText;
    private Button leftButton;
    private LinearLayout optionLayout;
    private ProgressBar progressBar;
    private DownloadTask downloadTask;
    private Activity activity;
    private RelativeLayout progressLayout;
    private String downloadUrl;
    private String apkName;
    private UpdateVersionBean versionBean;
    private PermissionSetting permissionSetting;
    private RuntimeRationale rationale;


    /**
     * When showMsg is 1 and the reply carries no version data, the server message is shown as a
     * toast. Request errors are ignored by the empty onError.
     */
    public void checkUpdate(final Activity activity, final int showMsg) {
        this.activity = activity;
        final String appVersionName = VersionUtils.getVersionName(activity);
        OkGo.<HttpBean<UpdateVersionBean>>post(AppConfig.baseUrl + AppConfig.versionCheckPath)
                .tag(activity)
                .params("appVersion", appVersionName)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<HttpBean<UpdateVersionBean>>() {
                    @Override
                    public void onSuccess(HttpBean<UpdateVersionBean> bean, Call call, Response response) {
                        if (bean.getData() != null) {
                            versionBean = bean.getData();
                            String msg = "";
                            // The right button only appears when its text is non-empty. It is
                            // labelled only when isForce is 1; with isForce 0 the only way out
                            // other than updating is Back, which the cancel listener turns into
                            // exiting the app.
                            if (versionBean.getIsForce() == 1) {
                                msg = activity.getString(R.string.cancel);
                            }
                            String fileVersion = versionBean.getFileVersion();//更新版本号
                            // For example, a server version "1.10.0" against an installed "1.9.2"
                            // compares 10 > 9 at the second segment, so the dialog is shown. An
                            // equal or older server version shows nothing.
                            if (compareVersion(fileVersion, appVersionName) > 0) {
                                String content = activity.getString(R.string.update_msg_prompt, fileVersion, versionBean.getFileDesc());//更新说明
                                dialog = createDialog(activity, versionBean, "更新提示", content, "确认", msg, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Runs when the dialog is cancelled with Back or, when
                                        // isForce is 1, by a tap outside it.
                                        AppUpdater.this.dialog.dismiss();
                                        if (versionBean.getIsForce() == 0) {
                                            AppManager.getInstance().exitApp();
                                        }
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            if (showMsg == 1){
                                ToastUtils.show(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    protected void onError(String errMsg, String errCode, RequestError error) {

                    }

                });
    }


    /**
     * 按段比较版本号（如 1.10.0 与 1.9.0），缺少的段按 0 计
     */
    private static int compareVersion(String version, String other) {
        // Splits on literal dots and compares each segment as an int. Every segment must be
        // numeric, or Integer.parseInt throws NumberFormatException. "2.1" against "2.1.0" treats
        // the missing third segment as 0 and returns 0.
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int compare = Integer.compare(i < parts.length ? Integer.parseInt(parts[i]) : 0,
                    i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    /**
     * Only the first cancel listener passed is used. The dialog's views are stored in instance
     * fields so the download steps can change them later.
     */
    public Dialog createDialog(final Activity activity, final UpdateVersionBean versionBean, String title, String message, String leftText, String rightText, final DialogInterface.OnCancelListener... cancelListener) {
        View alertDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        Dialog dialog = new Dialog(activity, R.style.RemindDialog);
        permissionSetting = new PermissionSetting(activity);
        rationale = new RuntimeRationale();
        // With isForce 0, taps outside are ignored, but the dialog keeps the default cancelable
        // setting, so Back still cancels it.
        if (versionBean.getIsForce() == 0) {
            //设置弹出的提示框点击外部不可取消
            dialog.setCanceledOnTouchOutside(false);
        } else {
            //点击外部可取消
            dialog.setCanceledOnTouchOutside(true);
            //点击Back键可取消
            dialog.setCancelable(true);
        }
        if (cancelListener.length > 0) {
            dialog.setOnCancelListener(cancelListener[0]);
        }
        dialog.addContentView(alertDialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView head = alertDialogView.findViewById(R.id.dialog_titleView);
        messageView = alertDialogView.findViewById(R.id.dialog_message);
        leftButton = alertDialogView.findViewById(R.id.dialog_leftbtn);
        Button rightButton = alertDialogView.findViewById(R.id.dialog_rightbtn);
        progressLayout = alertDialogView.findViewById(R.id.progress_layout);
        progressBar = alertDialogView.findViewById(R.id.progress);
        progressText = alertDialogView.findViewById(R.id.tv_progress);
        optionLayout = alertDialogView.findViewById(R.id.ll_option);

        head.setText(title);
        messageView.setText(message);
        // An empty or null label hides the button instead of showing it blank.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only once WRITE_EXTERNAL_STORAGE is granted. If the user has
                // denied it permanently, a settings prompt is shown instead; otherwise a denial
                // does nothing.
                AndPermission.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).rationale(rationale).onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startDownload(activity, versionBean);
                    }
                }).onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            permissionSetting.showSetting(data);
                        }
                    }
                }).start();

            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(true) interrupts the background work. A cancelled AsyncTask skips
                // onPostExecute, so clearing the field here is what lets a later tap start a new
                // download.
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }
                // dismiss, unlike cancel, does not fire the OnCancelListener, so this button never
                // triggers the app exit.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 开始下载
     */
    private void startDownload(Activity activity, UpdateVersionBean versionBean) {
        // Stops a second tap from starting another download; onPostExecute makes the button
        // clickable again on failure.
        leftButton.setClickable(false);
        // The file name is the app name, an underscore and the server version, for example
        // "<app_name>_1.2.0.apk".
        apkName = activity.getString(R.string.app_name) + "_" + versionBean.getFileVersion() + ".apk";
        File oldFile = new File(Environment.getExternalStorageDirectory()
                + "/Download/" + apkName);
        // A file left from an earlier download is removed. If deletion fails, a random UUID name
        // is used so the new download does not write into the old file.
        if (oldFile.exists()) {
            if (!oldFile.delete()) {
                apkName = UUID.randomUUID().toString() + ".apk";
            }
        }
        downloadUrl = AppConfig.baseUrl + "/API/" + versionBean.getUrl();
        // A new task starts only when none is running.
        if (downloadTask == null) {
            downloadTask = new DownloadTask();
            downloadTask.execute();
        }
    }

    /**
     * Takes a plain filesystem path; Uri.parse(path).getPath() gives the same path back when it
     * has no scheme.
     */
    private void installApk(String path) {
        Intent intent;
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show("App安装文件不存在!");
        } else {
            File currentFile = new File(Uri.parse(path).getPath());
            //先判断文件是否存在
            if (!currentFile.exists()) {
                //文件被删除了
                ToastUtils.show("App安装文件不存在!");
                return;
            }
            intent = new Intent();
            //表示新建一个task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置为安装动作
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = null;
            //如果版本为7.0及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider获取文件Uri
                uri = FileProvider.getUriForFile(App.getInstance(), activity.getPackageName() + ".provider", currentFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(currentFile);
            }
            //添加读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //设置文件的路径和文件类型
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                // Starting an activity from the application context needs the
                // FLAG_ACTIVITY_NEW_TASK set above. If no installer handles the intent, the
                // exception is swallowed and nothing is shown.
                App.getAppContext().startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                return;
            }
        }
    }

    /**
     * 下载更新
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * DownloadTask returns -1 on success and null on failure, and publishes percentages as
         * Integer progress. onPreExecute swaps the message and buttons for the progress bar.
         */
        @Override
        protected void onPreExecute() {
            if (dialog != null) {
                progressLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                optionLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            InputStream is = null;
            HttpURLConnection urlConn = null;
            FileOutputStream os = null;
            try {
                FileUtils.init();
                URL updateurl = new URL(downloadUrl);
                urlConn = (HttpURLConnection) updateurl.openConnection();
                // The request is a POST. Identity encoding asks the server not to compress, so the
                // content length matches the bytes actually read and the percentage is meaningful.
                urlConn.setRequestMethod("POST");
                // getContentLength below returns -1 when the server does not send a length; the
                // loop then reads until end of stream.
                urlConn.setRequestProperty("Accept-Encoding", "identity");
                is = urlConn.getInputStream();
                //获取文件大小
                long length = urlConn.getContentLength();
                File file = new File(Environment.getExternalStorageDirectory() + "/Download/");
                if (!file.exists()) {
                    // mkdir creates only the last directory, which is enough here because the
                    // external storage root already exists.
                    file.mkdir();
                }
                //输入流到文件
                os = new FileOutputStream(new File(Environment.getExternalStorageDirectory()
                        + "/Download/" + apkName));
                // A 1 MiB read buffer.
                byte[] buffer = new byte[1024 * 1024];
                int len;
                long total = 0;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    total += len;
                    // For example, with a length of 2,000,000 bytes, the first full read of
                    // 1,048,576 bytes publishes 52.
                    float progress = (float) total / (float) length * 100;
                    publishProgress((int) progress);
                    // 大小未知时读到流结束为止
                    if (length > 0 && total >= length) {
                        // Stops as soon as the declared length has been read, even if the stream
                        // stays open.
                        break;
                    }
                }
                os.flush();
                //连接提前断开时文件不完整，按下载失败处理
                if (length > 0 && total < length) {
                    // A short read returns null, so onPostExecute treats the download as failed
                    // and does not install the partial file.
                    return null;
                }
                // Any exception skips this return. After the finally block closes the streams and
                // disconnects, it falls through to the null return below.
                return -1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //关闭资源
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Progress that arrives after the dialog has closed is dropped.
            if (dialog != null && dialog.isShowing()) {
                //更新进度条
                progressBar.setProgress(values[0]);
                progressText.setText(values[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // null means the download was short or threw an exception. The dialog goes back to its
            // message and buttons, and downloadTask is cleared so the left button can start again.
            if (result == null) {
                //下载失败：不安装，恢复按钮以便重试
                downloadTask = null;
                leftButton.setClickable(true);
                progressLayout.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.VISIBLE);
                ToastUtils.show("下载失败，请重试");
                return;
            }
            progressBar.setProgress(100);
            progressText.setText(100 + "%");
            // The path is rebuilt from the same apkName that doInBackground wrote to.
            installApk(Environment.getExternalStorageDirectory() + "/Download/" + apkName);//安装App
        }
    }
}

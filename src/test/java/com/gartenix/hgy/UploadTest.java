/*
 * Covers photo upload from the camera and the album. The bridge starts the capture or pick
 * activity, and the app uploads the resulting file to the test server with the path's referType
 * and the token. The server's answer goes to the page through uploadFileBack, and its callback
 * shows the success toast. Failures cover an HTTP 404, a refused connection, an empty camera file
 * and a missing network. Files the server stores land in data/uploads, which is emptied after
 * every test.
 */
package com.gartenix.hgy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.gartenix.hgy.utils.AppConfig;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadTest extends AppTest {

    @After
    public void removeUploads() {
        File dir = new File(data, "uploads");
        // Creating the folder first makes listFiles return an array, not null, when no upload
        // happened.
        dir.mkdir();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        dir.delete();
    }

    @Test
    public void cameraPhotoIsUploadedToPage() throws Exception {
        grantAll();
        launchMain();
        File photo = startCamera();
        // The camera is asked to write into a huigongyi folder under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "huigongyi"), photo.getParentFile());
        byte[] bytes = jpeg(photo);
        // The camera result carries no intent, so the app must upload the file it reserved, and
        // the stored bytes must equal it unchanged.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, null);
        assertArrayEquals(bytes, uploaded("2", "tok"));
    }

    @Test
    public void albumPictureIsUploadedToPage() throws Exception {
        grantAll();
        launchMain();
        pick("/API/resource/upload?referType=3", "tok2");
        byte[] stored = uploaded("3", "tok2");
        // The stored album picture starts with the JPEG marker FF D8 and still decodes 4 pixels
        // wide.
        assertTrue(stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8);
        assertEquals(4, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }

    @Test
    public void pathWithoutQueryIsUploadedTo() throws Exception {
        grantAll();
        launchMain();
        // A path with no query gives an empty referType in the answer.
        pick("/API/resource/upload", "tok3");
        uploaded("", "tok3");
    }

    @Test
    public void failuresAreShown() throws Exception {
        grantAll();
        launchMain();
        // a server that answers every request with 404
        HttpServer missing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        missing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        missing.start();
        AppConfig.baseUrl = "http://127.0.0.1:" + missing.getAddress().getPort();
        try {
            // A 404 is shown in a toast that starts with the upload-failure prefix and contains
            // code=404.
            pick("/upload?referType=3", "tok");
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(toast.startsWith("上传失败,") && toast.contains("code=404"));
            // the server is gone: no HTTP answer at all
            missing.stop(0);
            pick("/upload?referType=3", "tok");
            // With nothing listening the connection is refused, and the toast names the exception
            // class.
            waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("上传失败,失败码：java.net.ConnectException"));
        } finally {
            AppConfig.baseUrl = server.url();
            missing.stop(0);
        }
        // the camera wrote nothing: the server answers code "0" and its msg is shown
        File photo = startCamera();
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, RESULT_OK, null);
        // The empty file is still sent, and the toast joins the app's failure text to the server's
        // msg.
        waitFor(() -> "上传附件失败\n没有上传文件".equals(ShadowToast.getTextOfLatestToast()));
        // With no active network, both bridge calls only toast and start no activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        js("startCamera", "/upload?referType=2", "tok");
        js("startPhotoAlbum", "/upload?referType=2", "tok");
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Starts the camera through the bridge; returns the photo file that the app asked it for. */
    private File startCamera() throws Exception {
        // Robolectric's media store refuses _data, the device's takes it from apps of target SDK 28
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStore28());
        // The app is expected to insert a MediaStore row whose _data column holds the photo path,
        // then start image capture.
        js("startCamera", "/API/resource/upload?referType=2", "tok");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The last recorded insert is the one this call made, and its _data value is the file the
        // camera must write.
        return new File(inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    /**
     * Starts an album pick, writes a 4×3 JPEG into the app's external files folder, and returns it
     * to the app as a file URI.
     */
    private void pick(String param, String token) throws Exception {
        js("startPhotoAlbum", param, token);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        File picked = new File(app.getExternalFilesDir(null), "picked.jpg");
        jpeg(picked);
        shadowOf(activity).receiveResult(started.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /**
     * Compresses a 4×3 ARGB bitmap at quality 90 and returns the written bytes for later
     * comparison with the upload.
     */
    private static byte[] jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    /** Waits for the server's answer in the page; returns the stored bytes. */
    private byte[] uploaded(String referType, String token) throws Exception {
        waitFor(() -> shadowWeb().getLastEvaluatedJavascript() != null);
        String script = shadowWeb().getLastEvaluatedJavascript();
        assertTrue(script.startsWith("uploadFileBack({"));
        // substring(15) drops "uploadFileBack(", which is 15 characters, and the final character
        // drops ")", leaving the JSON object whose data field is read.
        JSONObject answer = new JSONObject(script.substring(15, script.length() - 1)).getJSONObject("data");
        assertEquals(referType, answer.getString("referType"));
        assertEquals(token, answer.getString("token"));
        assertTrue(requested("/API/resource/upload"));
        // Running the evaluate callback is what shows the success toast.
        shadowWeb().getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        // The answer's name is the file name the server stored under data/uploads.
        return Files.readAllBytes(new File(data, "uploads/" + answer.getString("name")).toPath());
    }

    /**
     * A minimal provider registered under the MediaStore authority. insert returns the given URI
     * with "1" appended, and every other call returns null, 0 or true without storing anything.
     */
    private static class MediaStore28 extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return Uri.withAppendedPath(u, "1"); }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}

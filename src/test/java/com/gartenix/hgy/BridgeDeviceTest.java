/*
 * Drives the main screen's JavaScript bridge through the js helper and checks what each call does
 * to the device services that Robolectric shadows. The calls cover vibration, sound playback,
 * dialling, the clipboard, the status-bar colour, a page reload started off the main thread,
 * location and shake detection. Each test grants permissions and launches the main activity first,
 * then reads results back from shadows rather than from the page. The shake test depends on call
 * order: a hard shake, a reload plus a second of idle time, the prize ending, and a pause/resume
 * cycle each decide whether the next shake reaches the page.
 */
package com.gartenix.hgy;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.gartenix.hgy.activity.WebMainActivity;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeDeviceTest extends AppTest {

    @Test
    public void vibratesAndRingsTheBells() throws Exception {
        // Robolectric keys media data sources by file descriptor. Mapping each descriptor to its
        // start offset gives the two assets distinct keys that compare equal wherever they are
        // built. This has to run before sound builds them and before the activity plays them.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        DataSource right = sound("right.wav"), tock = sound("tock.wav");
        grantAll();
        launchMain();
        js("vibration", "300");
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // The player is a private field of the activity, so reflection is the only way to reach it
        // and its shadow.
        Field field = WebMainActivity.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        // "1" is expected to load right.wav and "0" tock.wav, and both calls leave the same player
        // in the STARTED state.
        js("ringBell", "1");
        ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(activity));
        assertEquals(right, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        js("ringBell", "0");
        assertEquals(tock, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /**
     * Opens the asset's descriptor, builds a data source from its offset and length, and registers
     * empty media info for it so the shadow player can prepare and start that source.
     */
    private DataSource sound(String asset) throws Exception {
        AssetFileDescriptor fd = app.getAssets().openFd(asset);
        DataSource source = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo());
        return source;
    }

    @Test
    public void dialsCopiesColoursAndFinishes() throws Exception {
        grantAll();
        launchMain();
        js("callPhone", "10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An empty number must start no dial activity and only show the empty-number toast.
        js("callPhone", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.call_phone_num_empty), ShadowToast.getTextOfLatestToast());
        js("copyPwd", "pw-1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pw-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        js("setColor", "#123456");
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        // A string that does not parse as a colour leaves the earlier colour in place rather than
        // resetting it.
        js("setColor", "not-a-colour");
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        // the page calls refreshInfo on the bridge's thread; the web view is used on the main thread only
        web().loadUrl("about:blank");
        Object bridge = shadowWeb().getJavascriptInterface("AndroidWebView");
        Method refresh = bridge.getClass().getMethod("refreshInfo");
        refresh.setAccessible(true);
        // The interface method runs on its own thread, as a page's call would.
        Thread page = new Thread(() -> {
            try {
                refresh.invoke(bridge);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        page.join();
        // Right after the thread ends the web view still shows about:blank, so the reload was
        // posted rather than run on the calling thread. Only after idling does the login page
        // load.
        assertEquals("about:blank", shadowWeb().getLastLoadedUrl());
        idle(0);
        assertEquals(server.url() + "/h5/#/login/", shadowWeb().getLastLoadedUrl());
        assertEquals("100", js("getVersionCode"));
        js("finish");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationWithAFix() throws Exception {
        // This fix becomes the last known GPS location, and the bridge is expected to report it
        // with code "1" and both coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        grantAll();
        launchMain();
        assertEquals("{\"code\":\"1\",\"latitude\":30.5,\"longitude\":114.25}", js("setLocation"));
    }

    @Test
    public void shakeStartsThePrizeOncePerRound() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        grantAll();
        launchMain();
        String page = shadowWeb().getLastLoadedUrl();
        // A reading equal to gravity, as from a phone lying still, must not count as a shake.
        shake(accelerometer, SensorManager.GRAVITY_EARTH);
        assertEquals(page, shadowWeb().getLastLoadedUrl());
        // 25 m/s² is well above gravity and starts the shake on the page.
        shake(accelerometer, 25);
        assertEquals("javascript:startShake()", shadowWeb().getLastLoadedUrl());
        // After a reload and a second of idle time, another hard shake still does nothing, so each
        // round allows only one startShake.
        web().loadUrl(page);
        idle(1000);
        shake(accelerometer, 25);
        assertEquals(page, shadowWeb().getLastLoadedUrl());
        // Ending the prize opens a new round, but a pause in between must keep sensor events from
        // reaching the page until resume.
        js("endPrizeJs");
        idle(1000);
        controller.pause();
        shake(accelerometer, 25);
        assertEquals(page, shadowWeb().getLastLoadedUrl());
        controller.resume();
        shake(accelerometer, 25);
        assertEquals("javascript:startShake()", shadowWeb().getLastLoadedUrl());
    }

    /**
     * Sends one accelerometer reading with the given z to every registered listener, then idles 20
     * ms so work posted to the main thread can run.
     */
    private void shake(Sensor sensor, float z) {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 0, z}).build());
        idle(20);
    }
}

/*
 * Checks that bridge calls from the main page open the news and video screens with the right data.
 * Each test grants permissions, launches the main screen and calls a bridge method with the
 * arguments a page would send. open then takes the intent that call started and builds that screen
 * from it, so the test can read its title bar and what it loads or plays.
 */
package com.gartenix.hgy;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartenix.hgy.activity.NewsDetailActivity;
import com.gartenix.hgy.activity.PlayVideoActivity;
import com.gartenix.hgy.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsVideoTest extends AppTest {

    /**
     * Takes the oldest started intent not yet taken and fails unless it targets type; building the
     * screen from that same intent hands it the extras the bridge set.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolber_title)).getText().toString();
    }

    @Test
    public void newsOpensItsTitleAndPage() throws Exception {
        grantAll();
        launchMain();
        js("intentToNews", "{\"title\":\"T\",\"fid\":\"42\"}");
        NewsDetailActivity news = open(NewsDetailActivity.class);
        assertEquals("T", title(news));
        ViewGroup x5 = news.findViewById(R.id.web_view);
        // The expected page is webViewUrl with the fid appended, here webViewUrl + "42"; the
        // loaded URL is read from the system view that is the first child of the X5 view.
        assertEquals(AppConfig.webViewUrl + "42", shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void playCallsOpenTheVideoScreenAndBackClosesIt() throws Exception {
        grantAll();
        launchMain();
        // Both bridge names go through the same checks; each pass gets its own intent, because
        // open removes the one it reads.
        for (String call : new String[]{"IntentPlay", "IntentPlayVideo"}) {
            String link = "http://v.example/" + call + ".mp4";
            js(call, link, call + " title");
            PlayVideoActivity play = open(PlayVideoActivity.class);
            assertEquals(call + " title", title(play));
            VideoView video = play.findViewById(R.id.video_view);
            assertEquals(link, shadowOf(video).getVideoURIString());
            play.findViewById(R.id.layout_back).performClick();
            assertTrue(play.isFinishing());
        }
    }
}

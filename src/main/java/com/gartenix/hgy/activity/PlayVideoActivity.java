/*
 * Plays one video whose URL and title arrive as the "url" and "title" extras. start() puts both
 * extras on the intent. initView attaches playback controls, and initData sets the URI and starts
 * playback at once.
 */
package com.gartenix.hgy.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.gartenix.hgy.R;
import com.gartenix.hgy.base.BaseActivity;

/**
 * 视频播放：播放链接，标题在工具栏
 */
public class PlayVideoActivity extends BaseActivity {

    @BindView(R.id.video_view)
    VideoView videoView;

    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_play_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    protected String getToolbarTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // start() is called right after setVideoURI, and VideoView begins playing once the stream
        // is prepared.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}

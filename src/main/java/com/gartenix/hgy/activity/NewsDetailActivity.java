/*
 * Shows one news item whose JSON arrives as the "news" extra. initView parses it into the news
 * field. getToolbarTitle then reads its title, and initData loads AppConfig.webViewUrl followed by
 * its fid into the X5 web view. Both of those read the field that initView fills.
 */
package com.gartenix.hgy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.gartenix.hgy.R;
import com.gartenix.hgy.base.BaseActivity;
import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.view.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻详情：标题在工具栏，文章页 AppConfig.webViewUrl + fid 在网页中
 */
public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.web_view)
    X5WebView webView;

    private JSONObject news;

    public static void start(Context context, String newsJson) {
        context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("news", newsJson));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            // Malformed JSON leaves an empty object, so optString gives "" for both the title and
            // the fid.
            news = new JSONObject(getIntent().getStringExtra("news"));
        } catch (JSONException e) {
            news = new JSONObject();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return news.optString("title");
    }

    @Override
    public void initEvents(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fid of "42" loads webViewUrl + "42". A missing fid loads webViewUrl alone.
        webView.loadUrl(AppConfig.webViewUrl + news.optString("fid"));
    }
}

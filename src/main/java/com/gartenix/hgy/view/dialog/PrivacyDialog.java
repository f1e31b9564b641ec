/*
 * Modal dialog that renders caller-supplied HTML body text in a WebView above an agree button and
 * a disagree text. Back press and outside taps are both disabled, so the dialog closes only
 * through what the listeners given to the two setters do.
 */
package com.gartenix.hgy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gartenix.hgy.R;

public class PrivacyDialog extends Dialog {
    private Button btnAgree;
    private TextView tvNotAgree;
    public PrivacyDialog(@NonNull Context context, String content) {
        super(context, R.style.CommonDialog);
        View view = View.inflate(context, R.layout.dialog_privacy,null);
        WebView webView = view.findViewById(R.id.mX5WebView);
        btnAgree = view.findViewById(R.id.btn_agree);
        tvNotAgree = view.findViewById(R.id.tv_not_agree);
        webView.getSettings().setBuiltInZoomControls(false);
        // The content is placed as-is inside the body, so it may carry its own markup.
        webView.loadDataWithBaseURL("", getHtmlData(content), "text/html", "UTF-8", "");
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
    }
    /**
     * Replaces any earlier listener; the dialog does not dismiss itself on click.
     */
    public void setAgreeClickListener(View.OnClickListener listener) {
        btnAgree.setOnClickListener(listener);
    }

    public void setDisagreeClickListener(View.OnClickListener listener) {
        tvNotAgree.setOnClickListener(listener);
    }

    /**
     * 根据html格式规范填充数据
     * @param bodyHTML
     * @return
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width without zoom, and the img rule
        // scales images down to the WebView width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }
}

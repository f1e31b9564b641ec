/*
 * Full-width, non-cancelable dialog showing a lottery result. The string-based constructor
 * inflates the result layout and switches it between a win state and a lose state. The bean-based
 * constructor inflates the same layout and wires the confirm button without changing the views.
 * Confirm only forwards to OnCloseListener, so closing is up to the listener, and onCreate sizes
 * the window to the display width and centers it.
 */
package com.gartenix.hgy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartenix.hgy.R;
import com.gartenix.hgy.bean.prize.LotteryPrizeDetailBean;
import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.utils.util.FrescoLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 对话框
 * 显示抽奖结果信息
 */

public class PrizeSuccessDialog extends Dialog {

    /**
     * Needed by the constructors to read the dimension resources used for image sizes.
     */
    private Context context;

    /**
     * Read at click time, so it may be set after construction.
     */
    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    //     标准构造函数
    public PrizeSuccessDialog(@NonNull Context context) {
        // This constructor sets no content view and wires no button.
        super(context);
    }

    public PrizeSuccessDialog(Context context, String imageName, String prizeName, String prompt, boolean isSuccess) {
        this(context, R.style.MyAnimDialog1, imageName, prizeName, prompt, isSuccess);
    }

    public PrizeSuccessDialog(Context context, LotteryPrizeDetailBean prizeDetailBean) {
        this(context, R.style.MyAnimDialog1, prizeDetailBean);
    }

    public PrizeSuccessDialog(Context context, int themeResId, String imageName, String prizeName, String prompt, boolean isSuccess) {
        super(context, themeResId);

        this.context = context;

        View view = getLayoutInflater().inflate(R.layout.lottery_prize_success_dialog, null);

        // The view is kept as a local reference so its children can be found and set up right
        // away, before onCreate.
        super.setContentView(view);

        SimpleDraweeView prizeBgView = view.findViewById(R.id.img_prize_bg);
        SimpleDraweeView prizeView = view.findViewById(R.id.img_prize);

        // Clicking confirm does not dismiss; the listener decides.
        View certainBtn = view.findViewById(R.id.txt_certain);
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            }
        });

        // On success, shows the prize name and loads the image from AppConfig.fileViewUrl +
        // imageName. Otherwise, shows the fail layout and background and hides the prize image and
        // name.
        if (isSuccess) {
            // An empty prize name keeps the layout's default text.
            if (!TextUtils.isEmpty(prizeName)) {
                ((TextView) view.findViewById(R.id.txt_prize_name)).setText(prizeName);
            }
            view.findViewById(R.id.txt_fail_prompt).setVisibility(View.GONE);
            view.findViewById(R.id.layout_fail).setVisibility(View.GONE);

            view.findViewById(R.id.txt_prize_name).setVisibility(View.VISIBLE);
            prizeView.setVisibility(View.VISIBLE);
            // The background gets the x600 by y824 dimensions in pixels, the same in both
            // branches.
            FrescoLoader.loadResourceImage(prizeBgView, R.drawable.ic_prize_success_bg
                    , context.getResources().getDimensionPixelOffset(R.dimen.x600)
                    , context.getResources().getDimensionPixelOffset(R.dimen.y824));
            // The base URL and imageName are joined with nothing in between.
            FrescoLoader.loadImage(prizeView, AppConfig.fileViewUrl + imageName
                    , context.getResources().getDimensionPixelOffset(R.dimen.x506)
                    , context.getResources().getDimensionPixelOffset(R.dimen.y240));
        } else {
            FrescoLoader.loadResourceImage(prizeBgView, R.drawable.ic_prize_fail_bg
                    , context.getResources().getDimensionPixelOffset(R.dimen.x600)
                    , context.getResources().getDimensionPixelOffset(R.dimen.y824));
            prizeView.setVisibility(View.GONE);

            view.findViewById(R.id.layout_fail).setVisibility(View.VISIBLE);
            view.findViewById(R.id.txt_fail_prompt).setVisibility(View.VISIBLE);

            view.findViewById(R.id.txt_prize_name).setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the win and lose views as the layout defines them; only the confirm button is wired.
     */
    public PrizeSuccessDialog(Context context, int themeResId, final LotteryPrizeDetailBean prizeDetailBean) {
        super(context, themeResId);

        this.context = context;

        View view = getLayoutInflater().inflate(R.layout.lottery_prize_success_dialog, null);

        super.setContentView(view);

        SimpleDraweeView prizeBgView = view.findViewById(R.id.img_prize_bg);
        SimpleDraweeView prizeView = view.findViewById(R.id.img_prize);

        View certainBtn = view.findViewById(R.id.txt_certain);
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得窗体对象
        Window window = getWindow();
        //窗体设置无法取消
        setCancelable(false);
        //获取窗体参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        // This applies attributes before width and gravity change; the later window.setAttributes
        // call is what puts the full width and centering into effect.
        getWindow().setAttributes(attributes);
        // The window takes the whole display width in pixels, for example 1080 on a
        // 1080-pixel-wide screen.
        attributes.width = defaultDisplay.getWidth();
        //设置窗体位置
        attributes.gravity = Gravity.CENTER;
        //将属性设置给窗体
        window.setAttributes(attributes);
    }

    /**
     * Called with the confirm button view when it is clicked.
     */
    public interface OnCloseListener {
        void onClose(View view);
    }
}

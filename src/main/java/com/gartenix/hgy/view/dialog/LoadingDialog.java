/*
 * Holds one shared loading-dialog reference in a static field. showLoadingDialog keeps a showing
 * dialog owned by the same activity, replaces one owned by a different activity, and otherwise
 * creates a new one. It shows the dialog only while the owner is not finishing.
 * dismissLoadingDialog closes the dialog and clears the field.
 */
package com.gartenix.hgy.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gartenix.hgy.R;

public class LoadingDialog extends Dialog {
    /**
     * Shared across activities; the owner recorded by createLoadingDialog tells which activity it
     * belongs to.
     */
    private static LoadingDialog loadingView;
    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Sets the layout at construction, so the dialog can be shown without an onCreate override.
     */
    public LoadingDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        setContentView(resLayout);
    }

    /**
     * Records the activity as owner so later show and dismiss calls can check whether it is
     * finishing or destroyed.
     */
    public static LoadingDialog createLoadingDialog(Activity activity, int resLayout) {
        LoadingDialog dialog = new LoadingDialog(activity, R.style.CustomDialog, resLayout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    public static void showLoadingDialog(Activity activity, int resLayout) {
        // Example: with a dialog showing for activity A, a call from A does nothing, while a call
        // from B dismisses A's dialog and shows a new one for B.
        if (loadingView != null && loadingView.isShowing()) {
            Activity oActivity = loadingView.getOwnerActivity();
            if (!oActivity.equals(activity)) {
                dismissLoadingDialog();
                loadingView = LoadingDialog.createLoadingDialog(activity, resLayout);
                if (loadingView != null) {
                    Activity ownerActivity = loadingView.getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing()) {
                        loadingView.show();
                    }
                }
            }
        } else {
            // Reached when no dialog is held or it is not showing; any stale reference is
            // overwritten.
            loadingView = LoadingDialog.createLoadingDialog(activity, resLayout);
            if (loadingView != null) {
                Activity ownerActivity = loadingView.getOwnerActivity();
                // When the owner is finishing, show is skipped but loadingView still holds the new
                // dialog, so the next call creates another.
                if (ownerActivity != null && !ownerActivity.isFinishing()) {
                    loadingView.show();
                }
            }
        }
    }

    /**
     * Dismisses when the dialog is showing and its owner is not yet destroyed, a finishing owner
     * included, then drops the static reference so that the owner is not kept alive.
     */
    public static void dismissLoadingDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            Activity ownerActivity = loadingView.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isDestroyed()) {
                loadingView.dismiss();
                loadingView = null;
            }
        }
    }
}

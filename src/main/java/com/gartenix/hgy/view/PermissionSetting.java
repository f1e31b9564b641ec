/*
 * Explains which permissions stay denied and offers the app's settings page.
 */
package com.gartenix.hgy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.gartenix.hgy.R;
import com.gartenix.hgy.utils.Constants;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Names the permissions that were always denied and leads to the app's settings page.
 */
public class PermissionSetting {
    private final Context mContext;

    public PermissionSetting(Context context) {
        mContext = context;
    }

    public void showSetting(List<String> permissions) {
        // The permissions are turned into readable names and joined one per line into the message.
        String names = TextUtils.join("\n", Permission.transformText(mContext, permissions));
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.permission_title)
                .setMessage(mContext.getString(R.string.permission_always_denied, names))
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The settings page is opened with Constants.settingRequestCode, which
                        // lets the caller recognise the result when the user returns.
                        AndPermission.permissionSetting(mContext).execute(Constants.settingRequestCode);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}

/*
 * AndPermission calls showRationale with the pending request's executor. The dialog lists the
 * permissions one per line, and exactly one of its two buttons resumes the request or cancels it.
 */
package com.gartenix.hgy.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.gartenix.hgy.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * Tells why the permissions are asked for: go on asks again, cancel gives up.
 */
public class RuntimeRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String names = TextUtils.join("\n", Permission.transformText(context, permissions));
        // Without setCancelable(false), back or an outside tap could close the dialog without
        // calling either executor method.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_title)
                .setMessage(context.getString(R.string.permission_rationale, names))
                .setPositiveButton(R.string.permission_resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // execute() makes the permission request run again.
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() ends the request, so it finishes as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}

/*
 * Sends a payment to a separate installed app when the in-app screen is not used. launchPay looks
 * for a fixed target package among the installed packages. If it is found, launchPay fires an
 * ACTION_VIEW, BROWSABLE intent restricted to that package, carrying the pay extras and a fromSdk
 * source; otherwise it shows a toast and a dialog. The dialog's positive button opens a fixed web
 * page in a browser. The same toast and dialog appear when the target app has no activity for the
 * intent.
 */
package com.selrilor.android.ysepay.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/*package*/
class PayLauncher {

    static void launchPay(final Activity activity, Bundle payData, int requestCode) {
        if (isSwiftpassInstalled(activity)) {
            startPayIntent(activity, payData, requestCode);
        } else {
            Toast.makeText(activity, "没有安装指定组件", Toast.LENGTH_SHORT).show();
            showInstallDialog(activity);
        }
    }

    private static boolean isSwiftpassInstalled(Context context) {
        // Builds the full list of installed package names and checks it for the target; a null
        // list counts as not installed.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        boolean installed = false;
        List<String> pkgNames = new ArrayList<>();
        if (infos != null) {
            for (PackageInfo info : infos) {
                pkgNames.add(info.packageName);
            }
            if (pkgNames.contains("cn.swiftpass.wftpay")) {
                installed = true;
            }
        }
        return installed;
    }

    private static void showInstallDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("要下载指定组件来完成支付吗？")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openBrowser(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    private static void startPayIntent(Activity activity, Bundle payData, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("Intent://openapi.acme.example/pay?source=\"fromSdk\""));
            // setPackage limits resolution to the target app. If that app has no matching
            // activity, startActivityIfNeeded throws ActivityNotFoundException and the catch falls
            // back to the install dialog.
            intent.setPackage("cn.swiftpass.wftpay");
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtras(payData);
            activity.startActivityIfNeeded(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到指定组件", Toast.LENGTH_SHORT).show();
            showInstallDialog(activity);
        }
    }

    private static void openBrowser(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse("http://www.baidu.com"));
            // If no browser accepts the URL, the user only sees a toast, and the dialog has
            // already closed on the button tap.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有找到浏览器组件", Toast.LENGTH_SHORT).show();
        }
    }
}

// Stand-in for Baidu's single-player SDK, which is not served: init succeeds, the pay center answers unpaid.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static final DKPlatform sInstance = new DKPlatform();
    /** the pay center's answer to a full order: 3014, the player closed it */
    public static int sPayStatusCode = 3014;

    public static DKPlatform getInstance() {
        return sInstance;
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, Object arg3, Object arg4, Object arg5, IDKSDKCallBack callback) {
        // Reports success code 5001 at once and ignores the mode and every other argument.
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameExit(Activity activity, final IDKSDKCallBack callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> callback.onResponse("{\"function_code\":5010}"))
                .setNegativeButton("继续游戏", null)
                .show();
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo info, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, IDKSDKCallBack callback) {
        // Opens no pay center. It answers 3015 when the id or price is null, else sPayStatusCode,
        // and ignores the other arguments.
        int code = info.getPropsId() == null || info.getPrice() == null ? 3015 : sPayStatusCode;
        callback.onResponse("{\"function_status_code\":" + code + "}");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistics paused");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "statistics resumed");
    }

    public void stopSuspenstionService(Activity activity) {
        Log.i(TAG, "suspension service stopped");
    }
}

// Stand-in for China Mobile's game billing SDK, which is not served: no billing is made, each one answers unpaid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class GameInterface {
    /** the state of each billing: 3, cancelled */
    public static int sBillingState = 3;
    public static String sImei;

    public interface ILoginCallback {
        void onResult(int stateCode, String msg, Object arg2);
    }

    public interface IPayCallback {
        void onResult(int stateCode, String msg, Object arg2);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity, String arg1, String appName, String arg3, String imei, ILoginCallback callback) {
        sImei = imei;
        callback.onResult(2, "", null);
    }

    public static void doBilling(Context context, boolean useSms, int isRepeated, String billingIndex, String cpParam, IPayCallback callback) {
        // Unlike the real SDK, this charges nothing. It answers at once with sBillingState and
        // billingIndex and ignores the other arguments.
        callback.onResult(sBillingState, billingIndex, null);
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
                .show();
    }
}

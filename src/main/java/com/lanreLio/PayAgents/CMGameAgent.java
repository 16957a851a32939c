/*
 * CMGameAgent plugs the GameInterface billing SDK into the BasePayAgent framework. init loads the
 * fee table and checks that the SDK class exists. It then initialises the SDK with a trimmed IMEI,
 * registers an exit runnable with PayManager and signals onInitFinish. pay checks initialisation
 * and the frequency, daily and monthly limits kept in mPayAgentRecord. It then resolves a fee item
 * to a pay code and starts doBilling. Every path ends in exactly one onPayFinish call.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.google.extra.platform.Utils;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;

public class CMGameAgent extends BasePayAgent {
    private static final String TAG = "CMGameAgent";

    /**
     * Returned by getPayType and getPayAttribute. PAYFILE names the fee table that initFeeInfo
     * loads through getFeeInfoFileName.
     */
    public static final int PAYTYPE   = 3;
    public static final int PAYATTR   = 1;
    public static final String PAYFILE   = "feedata_cmgame.xml";

    @Override
    public boolean init(final Activity context) {
        boolean isSuc = false;

        // Makes init idempotent: a second call returns true without re-initialising the SDK.
        if (isInited()) {
            return true;
        }

        // Created before the fee info loads, so pay always has a record to check limits against
        // once init has passed.
        mPayAgentRecord = new PayAgentRecord("PayPrefsFileGM");

        if (initFeeInfo(context)) {
            try {
                // Probes for the billing SDK class. If it is missing, init returns false and
                // isInited stays false, so pay later reports -2.
                Class.forName("cn.cmgame.billing.api.GameInterface");
            } catch (ClassNotFoundException e) {
                return isSuc;
            }

            String imei = Utils.get_imei();

            // Keeps at most the first 15 characters. A 17-character value loses its last two, and
            // shorter values pass unchanged.
            if (imei.length() > 15)
            {
                imei = imei.substring(0, 15);
            }

            GameInterface.initializeApp(context, null, mFeeInfo.getAppName(), null, imei, new GameInterface.ILoginCallback() {
                @Override
                public void onResult(int stateCode, String msg, Object arg2) {
                    Log.i(TAG, String.format("result=%s, userId=%s", stateCode, msg));
                }
            });

            PayManager.getInstance().setGameExitRunnable(new Runnable() {
                @Override
                public void run() {
                    // On confirm, PayManager is notified before the activity finishes and the
                    // process exits. Cancel leaves the game running.
                    GameInterface.exit(context, new GameInterface.GameExitCallback() {
                        @Override
                        public void onConfirmExit() {
                            PayManager.getInstance().onGameExit();
                            context.finish();
                            System.exit(0);
                        }

                        @Override
                        public void onCancelExit() {

                        }
                    });
                }
            });

            // Reached only after the fee info, the SDK probe and SDK init have all run, so
            // isInited reflects a fully set-up agent.
            onInitFinish();
            isSuc = true;
        }

        return isSuc;
    }

    @Override
    public String getFeeInfoFileName() {
        return PAYFILE;
    }

    @Override
    public void pay(final Activity context, final PayParams customParams) {
        // Result codes used in this method: -2 means not initialised, -4 means a limit was hit
        // (with a reason) and -3 means no fee item or an empty pay code. The SDK callback sets 0,
        // 1 or 2.
        if(!isInited())
        {
            customParams.setPayResult(-2);
            onPayFinish(customParams);
            return;
        }

        // The limits are checked in a fixed order: frequency, then daily, then monthly. Only the
        // first one that hits is reported.
        if (mPayAgentRecord.isPayTooFrequent()) {
            customParams.setPayResult(-4);
            customParams.setReason("抱歉！您的支付太频繁！");

            onPayFinish(customParams);
            return;
        }

        if (mPayAgentRecord.isOverDailyLimit()) {
            customParams.setPayResult(-4);
            customParams.setReason("支付失败，已达到当日限额！");

            onPayFinish(customParams);
            return;
        }

        if (mPayAgentRecord.isOverMonthlyLimit()) {
            customParams.setPayResult(-4);
            customParams.setReason("支付失败，已达到当月限额！");

            onPayFinish(customParams);
            return;
        }

        int paygoodsId = customParams.getPayId();
        int amount = customParams.getPayPrice();

        // The fee item is matched on both goods id and price. A price that disagrees with the
        // table gives null and ends in -3.
        FeeInfo.FeeItem fi = mFeeInfo.getFeeItem(paygoodsId, amount);
        if (fi != null) {
            String paycode = fi.getPayCode();
            String paytitle = fi.getPayDesc();

            customParams.setPayCode(paycode);
            customParams.setPayDesc(paytitle);

            if (paycode != null && paycode.length() > 0) {
                // pad the project id to 16 characters
                String prjid = Utils.get_prjid();
                // For example, "1234" becomes "1234" followed by twelve 'a' characters. Ids of 16
                // or more characters are left unchanged.
                while(prjid.length()<16)
                    prjid += "a";

                GameInterface.doBilling(
                        context,
                        true,
                        2,
                        paycode,
                        prjid,
                        new GameInterface.IPayCallback() {
                            @Override
                            public void onResult(int stateCode, String msg, Object arg2) {
                                // State 1 maps to 0 (success), 2 to 1 (failure) and 3 to 2
                                // (cancel). Any other state leaves the result as it was, but
                                // onPayFinish is still called.
                                switch (stateCode) {
                                    case 1:
                                        customParams.setPayResult(0);
                                        customParams.setReason("购买道具：[" + msg + "] 成功！");
                                        customParams.setSdkResultCode(stateCode+"");
                                        break;
                                    case 2:
                                        customParams.setPayResult(1);
                                        customParams.setReason("购买道具：[" + msg + "] 失败！");
                                        customParams.setSdkResultCode(stateCode+"");
                                        break;
                                    case 3:
                                        customParams.setPayResult(2);
                                        customParams.setReason("购买道具：[" + msg + "] 取消！");
                                        customParams.setSdkResultCode(stateCode+"");
                                        break;
                                    default:
                                        break;
                                }

                                onPayFinish(customParams);
                            }
                        }
                );

                // Returning here leaves onPayFinish to the callback, so the -3 fallback below
                // never also fires.
                return;
            }
        }

        customParams.setPayResult(-3);
        onPayFinish(customParams);
    }

    @Override
    public int getPayType() {
        return PAYTYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAYATTR;
    }

}

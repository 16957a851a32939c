/*
 * DuokuAgent connects the DKPlatform SDK to the BasePayAgent framework. init loads the fee table
 * and, on the first success, switches to pay mode and installs a PayManager listener. That
 * listener rebuilds each request with this agent and a pay code, then calls pay. The DKPlatform
 * init callback triggers initSdk and onInitFinish. initSdk sets up the game SDK, the exit runnable
 * and lifecycle listening. pay first registers an order id with a pay server in an AsyncTask. Only
 * if the reply contains "success" does it open the SDK pay center and map its status code to a pay
 * result.
 */
package com.lanreLio.PayAgents;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.duoku.platform.single.util.SharedUtil;
import com.google.extra.platform.Utils;
import com.lanreLio.BasePayAgent;
import com.lanreLio.FeeInfo;
import com.lanreLio.PayManager;
import com.lanreLio.PayParams;
import com.libVigame.base.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DuokuAgent extends BasePayAgent {
    /**
     * Stays SDK_BASIC unless fee info loads on the first init, and is read when DKPlatform is
     * initialised below.
     */
    private DKPlatformSettings.SdkMode sdkMode = DKPlatformSettings.SdkMode.SDK_BASIC;

    @Override
    public String getFeeInfoFileName() {
        return "feedata_baidu.xml";
    }

    @Override
    public int getPayAttribute() {
        return 3;
    }

    @Override
    public int getPayType() {
        return 101;
    }

    @Override
    public boolean init(final Activity activity) {
        // initFeeInfo runs on every call because it comes first in the &&, but the listener is
        // installed only once. DKPlatform init below runs on every call, and the method returns
        // true even if the fee info failed to load.
        if (initFeeInfo(activity) && mIsInited == false) {
            mIsInited = true;
            sdkMode = DKPlatformSettings.SdkMode.SDK_PAY;

            PayManager.getInstance().setPayMode(2);
            PayManager.getInstance().setPayListener(new PayManager.PayListener() {
                @Override
                public void onPayRequest(final PayParams payParams) {
                    // Only id, price and description are copied. The second setPayType call
                    // overrides the first, so the final type is always 2.
                    PayParams realPayParams = new PayParams();
                    realPayParams.setPayType(payParams.getPayType());
                    realPayParams.setPayId(payParams.getPayId());
                    realPayParams.setPayPrice(payParams.getPayPrice());
                    realPayParams.setPayDesc(payParams.getPayDesc());
                    realPayParams.setPayType(2);
                    realPayParams.setPayAgent(DuokuAgent.this);

                    FeeInfo.FeeItem fi = getFeeInfo().getFeeItem(payParams.getPayId(), payParams.getPayPrice());
                    // With no matching fee item, the request is dropped without calling
                    // onPayFinish.
                    if (fi != null) {
                        realPayParams.setPayCode(fi.getPayCode());
                        pay(activity, realPayParams);
                    }
                }
            });
        }
        DKPlatform.getInstance().init(activity,
                false,
                sdkMode,
                null,
                null,
                null,
                new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String resultJson) {
                        Log.e("DuokuAgent", resultJson);
                        try {
                            JSONObject jo = new JSONObject(resultJson);
                            int code = jo.getInt("function_code");
                            // Only function_code 5001 goes on to initSdk and onInitFinish. Other
                            // codes and JSON errors are ignored, so the agent is never marked
                            // finished in those cases.
                            if (code == 5001) {
                                initSdk(activity);
                                onInitFinish();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
        return true;
    }

    /**
     * Called from the init callback. It starts the game SDK, registers an exit runnable with
     * PayManager and registers this agent as an activity listener. That lets its onDestroy,
     * onPause and onResume overrides reach DKPlatform.
     */
    private void initSdk(final Activity activity) {
        DKPlatform.getInstance().bdgameInit(activity,
                new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("DuokuAgent", "bggameInit success");
                    }
                });
        PayManager.getInstance().setSdkExitRunnable(new Runnable() {
            @Override
            public void run() {
                DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String s) {
                        // Once the SDK's exit flow responds, PayManager either shows its own exit
                        // dialog or shuts down directly, in the same order as elsewhere: notify,
                        // then finish, then exit.
                        if (PayManager.getInstance().isShowExitDialog()) {
                            PayManager.getInstance().showExitDialog();
                        } else {
                            PayManager.getInstance().onGameExit();
                            activity.finish();
                            System.exit(0);
                        }
                    }
                });
            }
        });
        PayManager.getInstance().registerActivityListener(this);
    }
    @Override
    public void onDestroy(Activity activity) {
        DKPlatform.getInstance().stopSuspenstionService(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    }

    @Override
    public void pay(final Activity activity, final PayParams payParams) {
        AsyncTask requestTask = new AsyncTask()
        {
            // Each task gets its own formatter, so the non-thread-safe SimpleDateFormat is never
            // shared between payments.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
            // order id: timestamp without its first digit
            String orderId = dateFormat.format(new Date()).substring(1);
            protected String requestOrder(Void... params) {
                // A blocking GET that runs in doInBackground.
                String url = "http://pay-server.example:8998/payBd?orderid="+orderId + "&imei=" + Utils.get_imei() + "&pid=" + Utils.get_prjid();
                return HttpUtil.doGet(url);
            }
            protected void handleOrderResult(String resultData) {
                // Any reply that contains the substring "success" passes. A null or other reply
                // ends the task with no onPayFinish call.
                if(resultData != null && resultData.contains("success"))
                {
                    // For example, a price of 600 gives "6.0" and 5 gives "0.05". The string is
                    // passed to GamePropsInfo and logged on success.
                    final String amount = String.valueOf(payParams.getPayPrice()/100.0);
                    GamePropsInfo payInfo=new GamePropsInfo(payParams.getPayCode(),amount,payParams.getPayDesc(),orderId);
                    payInfo.setThirdPay("qpfangshua");
                    DKPlatform.getInstance().invokePayCenterActivity(activity,
                            payInfo,
                            null,
                            null,
                            null,
                            null,
                            null,
                            new IDKSDKCallBack() {
                                @Override
                                public void onResponse(String resultJson) { // 支付结果回调接口
                                    Log.d("DuokuAgent", "----->" + resultJson);
                                    try {
                                        JSONObject jo = new JSONObject(resultJson);

                                        // Mapping: 3010 gives 0 (success); 3014 and 3012 give 2
                                        // (closed or cancelled); 3015, 3011, 3013 and any other
                                        // code give 1 (failure).
                                        int code = jo.getInt("function_status_code");
                                        if (code == 3010) {
                                            Log.i("DuokuAgent", "道具购买成功!" + "\n" + "金额:" + amount + "元");
                                            payParams.setReason("支付成功");
                                            payParams.setPayResult(0);
                                            onPayFinish(payParams);
                                        }
                                        else if (code == 3015)
                                        {
                                            Log.i("DuokuAgent","用户透传数据不合法");
                                            payParams.setReason("用户透传数据不合法");
                                            payParams.setPayResult(1);
                                            onPayFinish(payParams);
                                        }
                                        else if (code == 3014)
                                        {
                                            Log.i("DuokuAgent","玩家关闭支付中心");
                                            payParams.setPayResult(2);
                                            payParams.setReason("玩家关闭支付中心");
                                            onPayFinish(payParams);
                                        }
                                        else if (code == 3011)
                                        {
                                            // Only on 3011, and only when the reply has
                                            // bd_order_id, is that id stored under
                                            // "payment_orderid" in SharedUtil storage.
                                            if(jo.has("bd_order_id"))
                                            {
                                                SharedUtil.getInstance(activity)
                                                        .saveString("payment_orderid", jo.getString("bd_order_id"));
                                            }
                                            Log.i("DuokuAgent","购买失败");
                                            payParams.setReason("购买失败");
                                            payParams.setPayResult(1);
                                            onPayFinish(payParams);
                                        }
                                        else if (code == 3013)
                                        {
                                            Log.i("DuokuAgent","购买出现异常");
                                            payParams.setReason("购买出现异常");
                                            payParams.setPayResult(1);
                                            onPayFinish(payParams);
                                        }
                                        else if (code == 3012)
                                        {
                                            Log.i("DuokuAgent","玩家取消支付");
                                            payParams.setPayResult(2);
                                            payParams.setReason("玩家取消支付");
                                            onPayFinish(payParams);
                                        }
                                        else
                                        {
                                            Log.i("DuokuAgent","未知情况");
                                            payParams.setReason("未知情况");
                                            payParams.setPayResult(1);
                                            onPayFinish(payParams);
                                        }
                                    } catch (Exception e) {
                                        // A malformed or status-less reply lands here and only
                                        // prints the stack trace, so onPayFinish is not called.
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
            @Override
            protected Object doInBackground(Object[] params) {
                return requestOrder((Void[])params);
            }
            @Override
            protected void onPostExecute(Object o) {
                // Runs on the UI thread, which is where invokePayCenterActivity is started from.
                handleOrderResult((String)o);
            }
        };
        requestTask.execute(new Void[0]);
    }
}

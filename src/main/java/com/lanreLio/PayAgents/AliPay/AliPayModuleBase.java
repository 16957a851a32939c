/*
 * Contract for an Alipay module: pay gets goods id, price, subject, body and user data, and
 * answers through PayCallback's success or failure message.
 */
package com.lanreLio.PayAgents.AliPay;

import android.app.Activity;

public abstract class AliPayModuleBase {

    public interface PayCallback {
        void onPaySuccess(String msg);

        void onPayFailed(String msg);
    }

    public abstract boolean isEnabled();

    public abstract void pay(Activity activity, int payGoodsId, int payPrice, String paySubject, String payBody, String userData, PayCallback callback);
}

/*
 * Requests a signed Alipay order string from a pay server and hands it to the Alipay SDK, then
 * reports the outcome through the PayCallback. All of this runs in one AsyncTask. onPreExecute
 * shows a progress dialog on the UI thread. doInBackground builds the request, fetches the order
 * string and runs PayTask.payV2 off the UI thread. onPostExecute dismisses the dialog and maps the
 * returned result map to success or failure.
 */
package com.lanreLio.PayAgents.AliPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.dmservice.Base64;
import com.google.extra.platform.Utils;
import com.libVigame.base.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class AliPayModuleApp extends AliPayModuleBase {

    @Override
    public boolean isEnabled() {
        // Always returns true, so this module is offered whatever the device or configuration.
        return true;
    }

    @Override
    public void pay(final Activity activity, final int payGoodsId, final int payPrice, final String paySubject, final String payBody, final String userData, final PayCallback callback) {
        AsyncTask requestTask = new AsyncTask()
        {
            // Set in onPreExecute and read in showResult. Both run on the UI thread, so the dialog
            // is always dismissed by the same task that showed it.
            ProgressDialog progressDialog = null;

            @Override
            protected Object doInBackground(Object[] params) {
                // The cast holds because execute is always called with an empty Void array.
                return requestPaymentInfo((Void[])params);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onPostExecute(Object o) {
                showResult((Map<String, String>)o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(activity, "提示", "正在支付...");
            }

            protected void showResult(Map<String, String> paymentResult)
            {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A null map covers three cases: the encoding failure, an empty or null server
                // reply, and no reply at all. All three get the same "could not get payment info"
                // message.
                if (paymentResult == null)
                {
                    callback.onPayFailed("支付失败，获取支付信息错误，请稍后再试！");
                }
                else
                {
                    String tradeStatus = null;
                    String extInfo     = null;
                    String message     = null;
                    // extInfo and message are collected but never used. Only resultStatus decides
                    // the outcome.
                    for (String key : paymentResult.keySet())
                    {
                        if (TextUtils.equals(key, "resultStatus"))
                        {
                            tradeStatus = paymentResult.get(key);
                        }
                        else if (TextUtils.equals(key, "result"))
                        {
                            extInfo = paymentResult.get(key);
                        }
                        else if (TextUtils.equals(key, "memo"))
                        {
                            message = paymentResult.get(key);
                        }
                    }

                    // Only the exact status "9000" counts as success. Any other value, or a
                    // missing resultStatus key (null), is reported as a failure.
                    if ("9000".equals(tradeStatus))
                    {
                        callback.onPaySuccess("支付成功");
                    }
                    else
                    {
                        callback.onPayFailed("支付失败");
                    }
                }
            }

            protected Map<String, String> requestPaymentInfo(Void... params)
            {
                // The value joins the fields as key=value pairs split by '&', for example
                // "package=...&appid=...&payPrice=600&...". The field values are not escaped one
                // by one.
                String reqStr  = null;
                String value   = "package=" + Utils.get_package_name();
                value += "&appid=" + Utils.get_appid();
                value += "&pid=" +Utils.get_prjid();
                value += "&lsn=" + Utils.get_lsn();
                value += "&imei=" + Utils.get_imei();
                value += "&imsi=" + Utils.get_imsi();
                value += "&chlid=" + Utils.get_mmid();
                value += "&userdata=" + userData;
                value += "&payType=" + "ali";
                value += "&payGoodsId=" + payGoodsId;
                value += "&payPrice=" + payPrice;
                value += "&paySubject=" + paySubject;
                value += "&payBody=" + payBody;

                // The whole query string goes through Base64.a. Only that result is URL-encoded,
                // so it travels as a single "value" parameter.
                String base64Str = Base64.a(value.getBytes());

                try {
                    value = URLEncoder.encode(base64Str, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
                // This is a blocking HTTP GET, which is why it sits in doInBackground.
                reqStr=HttpUtil.doGet("http://pay-server.example:8998/alisign"+"?value="+value);
                if(reqStr!=null&&reqStr.length()!=0)
                {
                    PayTask alipay = new PayTask(activity);
                    // payV2 also blocks until the Alipay flow ends. Its result map is passed
                    // straight to showResult through onPostExecute.
                    Map<String, String> result = alipay.payV2(reqStr, true);
                    Log.i("AliPayApp", result.toString());
                    return result;
                }
                return null;
            }
        };
        requestTask.execute(new Void[0]);
    }
}

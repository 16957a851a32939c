// Stand-in for Alipay's SDK, which is not served: no payment is made, a well-formed order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** the answer to a well-formed order: 6001, the user cancelled */
    public static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once; Alipay's payV2 blocks while its pay screen is open.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean wellFormed = orderInfo.contains("total_fee=") && orderInfo.contains("subject=");
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", wellFormed ? sResultStatus : "4000");
        result.put("result", wellFormed ? orderInfo : "");
        result.put("memo", "");
        return result;
    }
}

// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: no Alipay here, so every payment answers "cancelled" (6001) unless a test sets resultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status every payment answers with; "6001" is Alipay's user-cancelled code. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户取消");
        return result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={" + ("9000".equals(resultStatus) ? "" : "用户取消") + "};result={}";
    }
}

// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android): the real one needs the Alipay
// app or its H5 pay page on a device and blocks its thread until the user finishes there, so it
// can't run under Robolectric. This one pays nothing: it answers at once that the user cancelled
// ("6001"), as the SDK does when no payment is made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** {resultStatus:"6001", result:"", memo}: not paid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

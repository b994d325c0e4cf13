// Stand-in for Alipay's SDK and payment service: every order is answered unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return Map.of("resultStatus", "6001", "result", "");
    }
}

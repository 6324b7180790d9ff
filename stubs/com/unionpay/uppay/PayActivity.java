// Stand-in for the UnionPay SDK's payment screen com.unionpay.uppay.PayActivity: there is no UnionPay payment here, so
// it answers "cancel" in the "pay_result" extra, as the SDK's screen does when the user leaves it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}

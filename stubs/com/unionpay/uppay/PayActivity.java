// Stand-in for the UnionPay SDK's payment screen com.unionpay.uppay.PayActivity; it is only named, never started.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}

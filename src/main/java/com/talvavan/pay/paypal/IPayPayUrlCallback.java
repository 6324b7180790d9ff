/*
 * Opens a web payment URL from an activity and reports its result code and Intent through
 * callBack.
 */
package com.talvavan.pay.paypal;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface IPayPayUrlCallback {
    void goWebPayForResult(FragmentActivity activity, String url, Function2<Integer, Intent, Unit> callBack);
}

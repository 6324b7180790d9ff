package com.talvavan.pay;

import android.content.Context;

/**
 * Lets the host app handle the pay page's feedback and VIP links.
 */
public interface IPayEventHandle {
    void onHandleFeedBack(Context context);

    void onHandleVipClick(Context context);
}

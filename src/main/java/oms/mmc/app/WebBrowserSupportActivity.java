/*
 * Support-library web activity that creates a RequestPermissionLauncher when constructed and names
 * PayActivity as its payment activity.
 */
package oms.mmc.app;

import com.talvavan.pay.PayActivity;

import oms.mmc.actresult.launcher.RequestPermissionLauncher;
import oms.mmc.web.IGetPayActivity;

import support.SupportBaseActivity;

/**
 * Web Activity
 */
public class WebBrowserSupportActivity extends SupportBaseActivity implements IGetPayActivity {

	public WebBrowserSupportActivity() {
		// The launcher gets this activity and is not stored here.
		new RequestPermissionLauncher(this);
	}

	@Override
	public final Class<?> getPayActClass() {
		try {
			// touches PayActivity so it is loaded before being returned
			int requestCode = PayActivity.defaultRequestCode;
			return PayActivity.class;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Hosts a WebBrowserFragment in an activity started by start, which packs a WebIntentParams parcel
 * under "com_velviria_web_intent_params". onCreate checks the intent, keeps the title and pay
 * version, and builds a layout without ads or a bottom bar. It then hands the same parcel to the
 * fragment. Activity results, permission results and back presses are passed on to the fragment.
 * getPayActClass picks the payment activity from the pay version.
 */
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavan.pay.PayActivity;

import oms.mmc.R;
import oms.mmc.app.fragment.BaseMMCFragmentActivity;
import oms.mmc.app.fragment.WebBrowserFragment;
import oms.mmc.pay.MMCPayActivity;
import oms.mmc.util.LogUtil;
import oms.mmc.web.IGetPayActivity;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

/**
 * Web Activity
 */
public class WebBrowserActivity extends BaseMMCFragmentActivity implements IGetPayActivity {
	
	/**
	 * Read by initTitle; when empty, the top bar keeps its default text.
	 */
	public String title;
	/**
	 * Read by getPayActClass: 1 selects MMCPayActivity, and any other value selects PayActivity.
	 */
	public int payType;
	public WebBrowserFragment browserFragment;
	
	public static void start(Context context, String url, String title) {
		WebIntentParams params = new WebIntentParams();
		params.setUrl(url);
		params.setTitle(title);
		params.clearAppSpell();
		// An empty URL makes start do nothing at all.
		if (!TextUtils.isEmpty(params.getUrl())) {
			Intent intent = new Intent(context, WebBrowserActivity.class);
			if (!(context instanceof Activity)) {
				// Starting an activity from a non-activity context such as an application or
				// service needs FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("com_velviria_web_intent_params", params);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				LogUtil.logWarning("是否忘记在manifest里声明 <activity name=\"oms.mmc.app.WebBrowserActivity\" />", e);
				// If this activity cannot be launched, for example when it is not declared in the
				// manifest, the URL is offered to any app that views it. A second failure is only
				// logged.
				Uri uri = Uri.parse(params.getUrl());
				Intent intent1 =new Intent(Intent.ACTION_VIEW,uri);
				if (!(context instanceof Activity)) {
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				try {
					context.startActivity(intent1);
				} catch (Exception e1) {
					LogUtil.logWarning("No app can view the url", e1);
				}
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Each missing input finishes the activity before any layout is built, so browserFragment
		// stays null.
		if (intent == null) {
			LogUtil.logInfo("MMCPayActivity", "intent 必须不能为空"); 
			finish();
			return;
		}
		
		WebIntentParams wip = intent.getParcelableExtra("com_velviria_web_intent_params");
		if (wip == null) {
			LogUtil.logInfo("MMCPayActivity", "WebIntentParams 必须不能为空");
			finish();
			return;
		}
		
		String url = wip.getUrl();
		if (TextUtils.isEmpty(url)) {
			LogUtil.logInfo("MMCPayActivity", "Url不能为空");
			getActivity().finish();
			return;
		}
		
		title = wip.getTitle();
		payType = wip.getPayVersion();
		
		setContentView(R.layout.com_velviria_frame_layout);
		requestAds(false);
		requestBottomView(false);
		
		browserFragment = new WebBrowserFragment();
		Bundle args = new Bundle();
		// The fragment gets the same parcel under the same key, so it sees the URL and settings
		// that were checked here.
		args.putParcelable("com_velviria_web_intent_params", wip);
		browserFragment.setArguments(args);
		replaceFragment(R.id.com_velviria_frame_container, browserFragment);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// browserFragment is null when onCreate returned early.
		if (browserFragment != null) {
			browserFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (browserFragment != null) {
			// The fragment's helpers ask through this activity, so their results are handed on.
			browserFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public final void initTitle(TextView titleView) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}
	
	@Override
	public final void initTopBar(MMCTopBarView topBar) {
		Intent intent = getIntent();
		// The top bar layout can be swapped through an optional int extra; -1, the default, keeps
		// the standard layout. start never sets this extra.
		int topbarview_layout = intent.getIntExtra("topbarview_layout", -1);
		if (topbarview_layout != -1) {
			topBar.setLayout(topbarview_layout);
		}
	}
	
	@Override
	public final void initLeftButton(Button button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public final void initRightButton(Button button) {
		// The refresh button is wired to reload the fragment's page but is hidden with GONE right
		// after.
		button.setText(R.string.oms_mmc_web_refresh_text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				WebBrowserFragment fragment = browserFragment;
				if (fragment != null) {
					fragment.reloadUrl();
				}
			}
		});
		button.setVisibility(View.GONE);
	}
	
	@Override
	public final Class<?> getPayActClass() {
		// With payType 2, for example, the result is PayActivity.
		if (payType == 1) {
			return MMCPayActivity.class;
		} else {
			try {
				return PayActivity.class;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@Override
	public final void onBackPressed() {

		// If the fragment reports it handled the back press, the activity stays open; otherwise it
		// closes as usual.
		if (browserFragment != null && browserFragment.onBackPressed()) {
			return;
		} else {
			super.onBackPressed();
		}

	}
}

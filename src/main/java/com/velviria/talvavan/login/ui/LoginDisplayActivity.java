/*
 * Hosts one BaseLoginFragment chosen by class at launch time. launch and launchWithBundle build an
 * Intent through createIntent that carries the fragment class and an optional Bundle. onCreate
 * reads them back, applies an optional login theme and status-bar style, creates the fragment with
 * its no-argument constructor, and places it in the container with the Bundle as its arguments.
 * Activity results, back presses and restarts are then forwarded to that fragment.
 */
package com.velviria.talvavan.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginActivity;
import com.velviria.talvavan.login.base.BaseLoginFragment;

import oms.mmc.app.fragment.BaseFragment;

public class LoginDisplayActivity extends BaseLoginActivity {

	public BaseLoginFragment fragment;

	public static void launch(Context context, Class<?> classFragment) {
		Intent intent = createIntent(context, classFragment, null);
		// A context that is not an Activity has no task to join, so NEW_TASK is added.
		// launchWithBundle swallows any start failure, while launch lets the failure propagate.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launchWithBundle(Context context, Class<?> classFragment, Bundle bundle) {
		Intent intent = createIntent(context, classFragment, bundle);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (Exception ignored) {
		}
	}

	public static Intent createIntent(Context context, Class<?> classFragment, Bundle bundle) {
		Intent intent = new Intent(context, LoginDisplayActivity.class);
		intent.putExtra("display_fragment_data", bundle);
		// Class is Serializable, so onCreate reads it back with getSerializableExtra.
		intent.putExtra("display_fragment_clazz", classFragment);
		return intent;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to the fragment that onCreate created.
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressed() {
		// The fragment returns true to consume the press; otherwise the default back handling
		// runs.
		if (fragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		Bundle bd = intent.getBundleExtra("display_fragment_data");
		if (bd != null) {
			if (bd.getBoolean("display_fragment_is_login", false)) {
				// The theme is set before super.onCreate and setContentView so that it applies to
				// the inflated layout.
				setTheme(R.style.Talvavan_Login_Login_Theme);
			}
		}
		//是否有状态栏字体颜色的代码
		boolean isStatusText = getResources().getBoolean(R.bool.talvavan_login_status_text);
		if (isStatusText) {
			//获取 window 对象
			Window window = getWindow();
			//判断手机版本
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				//设置 状态栏字体颜色适配
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} else {
				//手机版本小于6.0直接设置状态栏背景色
				window.setStatusBarColor(0xff909090);

			}

		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.talvavan_login_base_act);
		Class<?> cls = (Class<?>) intent.getSerializableExtra("display_fragment_clazz");
		// With no class, the activity stays open with an empty container and fragment stays null.
		if (cls == null) {
			return;
		}
		Object f;
		try {
			f = cls.newInstance();
			if (f == null) {
				return;
			}
			// A class that is not a BaseLoginFragment closes the activity. An instantiation
			// failure, such as a missing public no-argument constructor, returns with the activity
			// still open.
			if (!(f instanceof BaseLoginFragment)) {
				finish();
				return;
			}
			fragment = (BaseLoginFragment) f;
		} catch (Exception ignored) {
			return;
		}
		if (bd != null) {
			// Arguments are attached before the transaction commits, so the fragment can read them
			// in its own lifecycle.
			fragment.setArguments(bd);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.talvavan_login_container, fragment).commit();
	}

	@Override
	public final void onRestart() {
		super.onRestart();
		// The restart reaches the fragment only after the activity's own onRestart has run.
		fragment.onRestart();
	}
}

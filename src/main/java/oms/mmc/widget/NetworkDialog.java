/*
 * Shows a dialog with Wi-Fi and mobile-data toggles that try to switch the network on and then
 * close the dialog. A click either enables the radio and posts message 1 to the shared handler
 * with a delay, so the handler toasts and dismisses, or it falls back to opening a system settings
 * screen. For mobile data, the fallback sets openPending so that, when the dialog regains focus,
 * it checks the real connection state. The caller must set activity and handler before the dialog
 * is created and shown.
 */
package oms.mmc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

import oms.mmc.R;

public final class NetworkDialog extends Dialog {
	public ImageView wifiToggle;
	public ImageView wifiAnimView;
	public AnimationDrawable wifiAnimation;
	public ImageView gprsToggle;
	public ImageView gprsAnimView;
	public AnimationDrawable gprsAnimation;
	/**
	 * Used for the window size, inflation, toasts and settings intents; onCreate dereferences it,
	 * so it must be assigned first.
	 */
	public Activity activity;

	public NetworkDialog(Context context, int theme) {
		super(context, theme);
	}

	/** 是否已跳转到系统设置页等待用户手动打开移动网络 */
	public boolean openPending;
	/**
	 * Receives delayed message 1, which announces success and dismisses the dialog; onStop also
	 * uses it, so it must be non-null.
	 */
	public NetworkDialogHandler handler;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Activity context = this.activity;
		WindowManager wm = context.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Content width is 80% of the screen width, so 1080 px gives 864; height wraps the
		// content.
		int width = (int) (dm.widthPixels * 0.8);
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(width, wrap);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.oms_mmc_network_dialog, null);

		this.wifiToggle = (ImageView) view.findViewById(R.id.oms_mmc_toggle_wifi);
		this.wifiAnimView = (ImageView) view.findViewById(R.id.iv_network_wifi_anim);
		this.gprsToggle = (ImageView) view.findViewById(R.id.oms_mmc_toggle_gprs);
		this.gprsAnimView = (ImageView) view.findViewById(R.id.iv_network_gprs_anim);

		// Both animation views must hold AnimationDrawables; they are stopped so both indicators
		// start idle.
		this.wifiAnimation = (AnimationDrawable) wifiAnimView.getDrawable();
		this.wifiAnimation.stop();
		this.gprsAnimation = (AnimationDrawable) gprsAnimView.getDrawable();
		this.gprsAnimation.stop();

		this.wifiToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NetworkDialog.this.activity, "click_WiFi_switch_number");
				Toast.makeText(NetworkDialog.this.activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				// The toggle switches to its pressed image right away and is reverted below if
				// enabling fails.
				wifiToggle.setImageDrawable(NetworkDialog.this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
				WifiManager wm = (WifiManager) NetworkDialog.this.activity.getSystemService(Context.WIFI_SERVICE);
				// If setWifiEnabled returns false, the user is sent to the Wi-Fi settings screen,
				// and the animation and delayed dismiss are skipped.
				if (!wm.setWifiEnabled(true)) {
					wifiToggle.setImageDrawable(NetworkDialog.this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
					Toast.makeText(NetworkDialog.this.activity, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
					NetworkDialog.this.activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					return;
				}
				wifiAnimation.start();
				handler.sendEmptyMessageDelayed(1, 6000);
			}
		});
		this.gprsToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NetworkDialog.this.activity, "click_network_switch_number");
				Toast.makeText(NetworkDialog.this.activity, R.string.oms_mmc_netword_opening_text, Toast.LENGTH_SHORT).show();
				ConnectivityManager cm = (ConnectivityManager) NetworkDialog.this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				try {
					// 通过反射调用隐藏接口打开移动数据
					Method method = cm.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class);
					method.invoke(cm, true);
					handler.sendEmptyMessageDelayed(1, 6000);
					gprsToggle.setImageDrawable(NetworkDialog.this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
					gprsAnimation.start();
				} catch (Exception e) {
					// Any exception from looking up or invoking the method lands here; openPending
					// makes the focus check below run when the user returns from settings.
					Toast.makeText(NetworkDialog.this.activity, R.string.oms_mmc_netword_hand_open_text, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					NetworkDialog.this.activity.startActivity(intent);
					openPending = true;
					e.printStackTrace();
				}

			}
		});
		((TextView) view.findViewById(R.id.tvclose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(NetworkDialog.this.activity, "close_network_button");
				dismiss();
			}
		});
		super.setContentView(view, linear);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Closed by the button or the back key: a pending 'network opened' message is dropped.
		handler.removeMessages(1);
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus comes back when the dialog reappears, for example after the user leaves the
		// settings activity opened above.
		if (hasFocus) {
			if (openPending) {
				Context context = getContext();
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// A null NetworkInfo, meaning the mobile type is not supported, is treated like
				// not connected.
				if (info != null && NetworkInfo.State.CONNECTED == info.getState()) {
					this.gprsToggle.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle_pre));
					this.gprsAnimView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_icon6));
					// When connected, the finished icon is shown and the dialog closes after 1.5 s
					// through message 1.
					handler.sendEmptyMessageDelayed(1, 1500);
				} else {
					this.gprsToggle.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_toggle));
					this.gprsAnimView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.oms_mmc_network_gprs_anim));
					// setImageDrawable replaced the drawable, so the animation reference is
					// refreshed to the new one and stopped, which keeps gprsAnimation usable for a
					// later click.
					this.gprsAnimation = (AnimationDrawable) this.gprsAnimView.getDrawable();
					this.gprsAnimation.stop();
				}

			}
		}
	}
}

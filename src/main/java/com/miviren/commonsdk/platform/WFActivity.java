/*
 * Unity-facing activity that passes game calls to the WFJavaPlatform singleton and passes each
 * Android lifecycle callback it overrides on to the WFChannelProxy singleton. Each public entry
 * point logs and then delegates. No state is kept on the activity itself. The listeners registered
 * for login, pay and exit only write to the log, so their results are not handed back from here.
 * Every lifecycle override calls super first and then the proxy, so the Unity player and the
 * channel layer both see each event.
 */
package com.miviren.commonsdk.platform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.miviren.commonsdk.WFChannelProxy;
import com.miviren.commonsdk.WFExitCallback;
import com.miviren.commonsdk.WFJavaPlatform;
import com.miviren.commonsdk.WFPayCallBack;
import com.miviren.commonsdk.WFUser;
import com.miviren.commonsdk.WFUserListener;

public class WFActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onCreate");
	}

	/**
	 * Hands this activity to the platform singleton. The later entry points reach that same
	 * singleton rather than anything stored here.
	 */
	public void init(){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "init");
		WFJavaPlatform.getInstance().init(this);
	}

	public void login(){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "login");
		// The anonymous listener only logs success, failure, or logout/account switch. The WFUser,
		// the message strings and the extra objects are dropped, and login itself returns nothing.
		WFJavaPlatform.getInstance().login(new WFUserListener() {

			@Override
			public void onLoginSuccess(WFUser wfUser, Object o) {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "登录成功");

			}

			@Override
			public void onLoginFailed(String s, Object o) {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "登录失败");

			}

			@Override
			public void onLogout(String s) {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "登出/切换账号成功");

			}
		});
	}

	/**
	 * Synchronous. The token comes straight from the platform singleton and is also written to the
	 * verbose log before it is returned.
	 */
	public String getToken(){
		String token = WFJavaPlatform.getInstance().getToken();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "getToken=" + token);
		return token;
	}

	/**
	 * Returns whatever the platform reports, with no caching on this side.
	 */
	public String getChannelCode(){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "getChannelCode");
		return WFJavaPlatform.getInstance().getChannelCode();
	}

	public void logout(){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "logout");
		WFJavaPlatform.getInstance().logout();
	}

	public void setInfo(String info){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "setInfo=" + info);
		WFJavaPlatform.getInstance().setInfo(info);
	}

	/**
	 * All nine strings are forwarded unchanged and in the same order to the platform's
	 * payPurchase.
	 */
	public void payPurchase(String pay_key,String name, String desc, String amount, String count, String callBackInfo, String uid,
			String channel, String callBackUrl) {
		Log.v(WFJavaPlatform.TAG + "WFActivity", "pay:" + "productid===" + pay_key
				+ "name=" + name + "productDesc=" + desc

				+ "count=" + amount + "price=" + count
				+ "roleId=" + callBackInfo + "cburl=" + uid + "userdata=" + channel
				+ "cpOrderId=" + callBackUrl);

		// The callback only logs the outcome. The response string s is ignored in both branches.
		WFJavaPlatform.getInstance().payPurchase(pay_key,name, desc, amount, count, callBackInfo, uid, channel, callBackUrl, new WFPayCallBack() {
			@Override
			public void onSuccess(String s) {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "支付成功");
			}

			@Override
			public void onFail(String s) {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "支付失败");
			}
		});
	}

	public void exit(){
		Log.v(WFJavaPlatform.TAG + "WFActivity", "exit:");
		// onNo3rdExiterProvide logs a game exit and onExit logs a channel exit. Neither branch
		// finishes the activity or ends the process here.
		WFJavaPlatform.getInstance().exit(new WFExitCallback() {
			@Override
			public void onNo3rdExiterProvide() {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "游戏退出");
			}

			@Override
			public void onExit() {
				Log.v(WFJavaPlatform.TAG + "WFActivity", "渠道退出");
			}
		});
	}

	@Override
	protected void onStart() {
		// Each lifecycle override runs super before the proxy, so UnityPlayerActivity has handled
		// the event first.
		super.onStart();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onStart");
		WFChannelProxy.getInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onResume");
		WFChannelProxy.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onPause");
		WFChannelProxy.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onStop");
		WFChannelProxy.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onRestart");
		WFChannelProxy.getInstance().onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onNewIntent");
		// Unlike the other forwards, only the intent is passed on, not the activity.
		WFChannelProxy.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onDestroy");
		WFChannelProxy.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onActivityResult");
		// All three result values are forwarded untouched along with this activity.
		WFChannelProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.v(WFJavaPlatform.TAG + "WFActivity", "onRequestPermissionsResult");
		// Permission results reach the channel layer after super has already dispatched them.
		WFChannelProxy.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

}

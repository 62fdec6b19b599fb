/*
 * Keeps no state of its own beyond the lazily made singleton and looks WFActivityStubImpl up again
 * on every call. The platform that receives permission answers comes from WFPlatformFactory, so it
 * is the one made for the first activity the factory was given.
 */
package com.miviren.commonsdk;

import android.app.Activity;
import android.content.Intent;

import com.miviren.commonsdk.platform.WFActivityStubImpl;
import com.miviren.commonsdk.platform.WFPermissionUtils;
import com.miviren.commonsdk.utils.WFPlatformFactory;

/**
 * Hands WFActivity's hooks on: lifecycle, new intents and activity results to the lifecycle stub;
 * permission answers to the channel platform and to WFPermissionUtils, and activity results to
 * WFPermissionUtils too.
 */
public class WFChannelProxy {
	private static WFChannelProxy instance;

	/**
	 * Synchronized so that concurrent first calls still create only one proxy.
	 */
	public static synchronized WFChannelProxy getInstance() {
		if (instance == null) {
			instance = new WFChannelProxy();
		}
		return instance;
	}

	private WFActivityStub stub() {
		return WFActivityStubImpl.getInstance();
	}

	public void onStart(Activity activity) {
		stub().onStart(activity);
	}

	public void onResume(Activity activity) {
		stub().onResume(activity);
	}

	public void onPause(Activity activity) {
		stub().onPause(activity);
	}

	public void onStop(Activity activity) {
		stub().onStop(activity);
	}

	public void onRestart(Activity activity) {
		stub().onRestart(activity);
	}

	public void onNewIntent(Intent intent) {
		stub().onNewIntent(intent);
	}

	public void onDestroy(Activity activity) {
		stub().onDestroy(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		stub().onActivityResult(activity, requestCode, resultCode, data);
		// Runs after the stub, so the stub has seen the result before WFPermissionUtils acts on
		// it.
		WFPermissionUtils.onActivityResult(requestCode, resultCode);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		// Channel platform first, then WFPermissionUtils; both receive the same arrays.
		WFPlatformFactory.getInstance(activity).getKZPlatform().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
		WFPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}

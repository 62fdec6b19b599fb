/*
 * Holds the process's channel platform, taken from WFPlatformFactory, and forwards lifecycle steps
 * to it without the activity argument. Because the factory keeps a single platform, this is the
 * same object that WFJavaPlatform uses for login and tokens.
 */
package com.miviren.commonsdk;

import android.app.Activity;

import com.miviren.commonsdk.platform.kz.WFPlatform;
import com.miviren.commonsdk.utils.WFPlatformFactory;

/**
 * Brings up the channel platform in applicationInit; each lifecycle hook then reaches the
 * platform's hook of the same name. Hooks before applicationInit do nothing.
 */
public class WFStatSDK {
	private static WFStatSDK instance;
	/**
	 * Null until applicationInit. Every hook checks it, so early hooks are dropped, not queued.
	 */
	private WFPlatform platform;

	public static synchronized WFStatSDK getInstance() {
		if (instance == null) {
			instance = new WFStatSDK();
		}
		return instance;
	}

	public void applicationInit(Activity activity) {
		// A repeated call gets the same factory and platform back, so it does not replace the one
		// already held.
		platform = WFPlatformFactory.getInstance(activity).getKZPlatform();
	}

	public void onStart(Activity activity) {
		if (platform != null) {
			platform.onStart();
		}
	}

	public void onStop(Activity activity) {
		if (platform != null) {
			platform.onStop();
		}
	}

	public void onResume(Activity activity) {
		if (platform != null) {
			platform.onResume();
		}
	}

	public void onPause(Activity activity) {
		if (platform != null) {
			platform.onPause();
		}
	}

	public void onRestart(Activity activity) {
		if (platform != null) {
			platform.onRestart();
		}
	}

	public void onDestroy(Activity activity) {
		if (platform != null) {
			platform.onDestroy();
		}
	}

	// The platform has no hook for this.
	public void applicationDestroy(Activity activity) {
	}
}

/*
 * Lifecycle sink behind a lazily created singleton. It relays activity events to WFStatSDK and
 * records in WFVar which setup steps have run. applicationInit builds the WFPlatformFactory for
 * the activity and starts the stats SDK only when that factory holds config info. onCreate and
 * onResume also set WFVar flags. onActivityResult goes to the factory's KZ platform instead of the
 * stats SDK, and onNewIntent does nothing.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.miviren.commonsdk.WFActivityStub;
import com.miviren.commonsdk.WFStatSDK;
import com.miviren.commonsdk.WFVar;
import com.miviren.commonsdk.utils.WFPlatformFactory;

public class WFActivityStubImpl implements WFActivityStub {
	/**
	 * Assigned only in applicationInit and not read by any other method here.
	 */
	private WFPlatformFactory factory;
	public static final String TAG = "zhhy";

	private static WFActivityStubImpl instance;
	/**
	 * The outer null check skips the lock once the instance exists. The inner check stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static WFActivityStubImpl getInstance() {
		if(instance == null) {
			synchronized(WFActivityStubImpl.class) {
				if(instance == null) {
					instance = new WFActivityStubImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void applicationInit(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....applicationInit");
		factory = WFPlatformFactory.getInstance(activity);
		// Without config info the stats SDK is not initialised, yet applicationInitCalled is still
		// set to true below.
		if (factory.configInfo != null) {
			WFStatSDK.getInstance().applicationInit(activity);
		}
		WFVar.applicationInitCalled = true;
	}


	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onCreate(Activity activity) {
		// Any other orientation logs nothing.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i(TAG, "landscape");
		} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i(TAG, "portrait");
		}
		// Set whatever the orientation, after the logging above.
		WFVar.onCreateCalled = true;
	}

	@Override
	public void onStart(Activity activity) {
		WFStatSDK.getInstance().onStart(activity);
	}
	@Override
	public void onStop(Activity activity){
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....onStop");
		WFStatSDK.getInstance().onStop(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....onResume");

		// The flag is set before the stats SDK sees the resume.
		WFVar.onResumeCalled = true;
		WFStatSDK.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....onPause");

		WFStatSDK.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....onRestart");

		WFStatSDK.getInstance().onRestart(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....onDestroy");

		WFStatSDK.getInstance().onDestroy(activity);
	}

	@Override
	public void applicationDestroy(Activity activity) {
		Log.i(TAG,"CurrentActivity = " + activity.getClass().getName()+"....applicationDestroy");

		WFStatSDK.getInstance().applicationDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
								 Intent intent) {
		// Looks the factory up again from the given activity, so it does not depend on the factory
		// field set by applicationInit.
		WFPlatformFactory.getInstance(activity).getKZPlatform().onActivityResult(requestCode, resultCode, intent);
	}

}

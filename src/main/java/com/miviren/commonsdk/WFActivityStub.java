/*
 * Hooks that WFActivityStubImpl receives: application init and destroy, each activity lifecycle
 * step, new intents and activity results. WFJavaPlatform calls the init hooks, and WFChannelProxy
 * forwards the rest.
 */
package com.miviren.commonsdk;

import android.app.Activity;
import android.content.Intent;

public interface WFActivityStub {
	void applicationInit(Activity activity);

	void onNewIntent(Intent intent);

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void applicationDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
}

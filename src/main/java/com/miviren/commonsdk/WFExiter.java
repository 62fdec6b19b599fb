/*
 * Starts an exit for the activity and reports the outcome through the callback.
 */
package com.miviren.commonsdk;

import android.app.Activity;

public interface WFExiter {
	void exit(Activity context, WFExitCallback callback);
}

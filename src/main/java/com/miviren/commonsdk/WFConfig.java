/*
 * Holds the SDK's log tag and the Unity listener's name, both process-wide.
 */
package com.miviren.commonsdk;

public class WFConfig {
	public static final String TAG = "WFSDK";
	// Name of the Unity object that listens for SDK messages, set by WFPlatform.setSDKListening.
	public static String SDKListening;
}

/*
 * Mutable static values shared between the SDK's role and stat code.
 */
package com.miviren.commonsdk.platform;

public class WFConstants {
	// Server name of the role last given to setInfo.
	public static String SERVERNAME = "";
	// Whether the TouTiao stat SDK was initialised.
	public static boolean initTouTiao = false;
}

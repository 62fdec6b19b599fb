/*
 * Each call looks one key up in the static config map (channelCode, gameCode or channelLabel), so
 * the map must be loaded before these are called; the context argument plays no part.
 */
package com.miviren.commonsdk.utils;

import android.content.Context;

import com.miviren.commonsdk.platform.WFApplication;

/**
 * Values from the config that WFApplication loaded.
 */
public class WFUtils {
	public static String getChannel(Context context) {
		return WFApplication.configInfo.get("channelCode");
	}

	public static String getProductCode(Context context) {
		return WFApplication.configInfo.get("gameCode");
	}

	public static String getChannelLabel(Context context) {
		return WFApplication.configInfo.get("channelLabel");
	}
}

/*
 * Holds the one channel platform of the process, created lazily from the activity the factory
 * first received. Activities passed to later getInstance calls are ignored, so every caller shares
 * that platform and its state.
 */
package com.miviren.commonsdk.utils;

import android.app.Activity;

import com.miviren.commonsdk.platform.WFApplication;
import com.miviren.commonsdk.platform.kz.WFPlatform;

import java.util.Map;

/**
 * One factory for the process. configInfo is the config that WFApplication loaded, null when it
 * loaded none; the channel platform is made on first use, for the activity first given.
 */
public class WFPlatformFactory {
	private static WFPlatformFactory instance;
	public Map<String, String> configInfo;
	private final Activity activity;
	private WFPlatform kzPlatform;

	private WFPlatformFactory(Activity activity) {
		this.activity = activity;
		// Copied once, so config loaded after the factory exists is not seen through this field.
		configInfo = WFApplication.configInfo;
	}

	public static synchronized WFPlatformFactory getInstance(Activity activity) {
		if (instance == null) {
			instance = new WFPlatformFactory(activity);
		}
		return instance;
	}

	/**
	 * Synchronized so two first calls cannot make two platforms.
	 */
	public synchronized WFPlatform getKZPlatform() {
		if (kzPlatform == null) {
			kzPlatform = new WFPlatform(activity);
		}
		return kzPlatform;
	}
}

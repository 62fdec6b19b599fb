/*
 * Reads the config asset into a plain string map once the application is created. Later code reads
 * that map through the static configInfo.
 */
package com.miviren.commonsdk.platform;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's Application: loads the channel config from assets/wf_config.properties before the
 * first screen. configInfo stays null when the file is missing.
 */
public class WFApplication extends Application {
	public static Map<String, String> configInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		try (InputStream in = getAssets().open("wf_config.properties")) {
			Properties properties = new Properties();
			// Read through a UTF-8 reader, because Properties.load on a bare stream decodes
			// ISO-8859-1.
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			Map<String, String> config = new HashMap<>();
			for (String key : properties.stringPropertyNames()) {
				config.put(key, properties.getProperty(key));
			}
			// Assigned only after the whole file has loaded, so a failed read never leaves a
			// half-filled map.
			configInfo = config;
		} catch (IOException e) {
			// A missing asset also lands here as an IOException.
			Log.e("WFApplication", "no config: " + e);
		}
	}
}

/*
 * Runs each request on one background thread, in the order submitted, and posts the outcome back
 * to the main looper. GET and POST share one path: a null body means GET, and any body means a
 * JSON POST. Callers never see an exception; every outcome arrives as a string through the
 * callback.
 */
package com.miviren.commonsdk.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP requests made off the main thread; the callback runs on the main thread. The body of a 2xx
 * answer goes to onRequestSuccess, any other status or an I/O error to onRequestFail.
 */
public class WFPayHttpRequest {
	private static WFPayHttpRequest instance;
	/**
	 * One thread, so a later request waits until the earlier one has its answer.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized WFPayHttpRequest getInstance() {
		if (instance == null) {
			instance = new WFPayHttpRequest();
		}
		return instance;
	}

	public void HttpGetRequest(String url, WFPayRequestCallBack callBack) {
		request(url, null, callBack);
	}

	public void HttpPostRequest(String url, JSONObject json, WFPayRequestCallBack callBack) {
		request(url, json.toString(), callBack);
	}

	private void request(final String url, final String body, final WFPayRequestCallBack callBack) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String result;
				boolean success = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Both timeouts are 10 s, so a silent server turns into an IOException string
					// after about that long per phase.
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					if (body != null) {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
						try (OutputStream out = connection.getOutputStream()) {
							out.write(body.getBytes(StandardCharsets.UTF_8));
						}
					}
					// Reading the status sends the request and waits for the answer.
					int status = connection.getResponseCode();
					// Integer division keeps the hundreds digit: 200 and 204 give 2 and succeed,
					// while 404 gives 4 and fails with "HTTP 404".
					if (status / 100 == 2) {
						result = read(connection.getInputStream());
						success = true;
					} else {
						result = "HTTP " + status;
					}
					connection.disconnect();
				} catch (IOException e) {
					// A refused connection or a timeout becomes the failure text, as the
					// exception's class name and message.
					result = e.toString();
				}
				// Copied into final locals so the main-thread Runnable can capture them.
				final String answer = result;
				final boolean ok = success;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							callBack.onRequestSuccess(answer);
						} else {
							callBack.onRequestFail(answer);
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Bytes are collected first and decoded once, so a multi-byte character split across
			// two reads still decodes whole.
			for (int n; (n = input.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	public interface WFPayRequestCallBack {
		void onRequestSuccess(String response);

		void onRequestFail(String response);

		void onRequestCancel(String response);
	}
}

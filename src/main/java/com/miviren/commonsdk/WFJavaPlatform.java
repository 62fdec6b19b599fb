/*
 * Turns each game call into work on the shared channel platform or on one fixed helper. Login,
 * token and logout go to the WFPlatform from WFPlatformFactory; role info goes to
 * WFExtDataListenerImpl, purchases to WFChargerImpl and exit to WFExiterImpl. The channel code is
 * read straight from the loaded config. The singleton's activity field is the state all of these
 * share.
 */
package com.miviren.commonsdk;

import android.app.Activity;

import com.miviren.commonsdk.platform.WFActivityStubImpl;
import com.miviren.commonsdk.platform.WFChargerImpl;
import com.miviren.commonsdk.platform.WFExiterImpl;
import com.miviren.commonsdk.platform.WFExtDataListenerImpl;
import com.miviren.commonsdk.platform.kz.WFPlatform;
import com.miviren.commonsdk.utils.WFPlatformFactory;
import com.miviren.commonsdk.utils.WFUtils;

/**
 * What the game calls through WFActivity. init must run first: it keeps the activity that every
 * later call works on.
 */
public class WFJavaPlatform {
	public static final String TAG = "WFJavaPlatform-";
	private static WFJavaPlatform instance;
	/**
	 * Null until init; platform() hands it to the factory, which keeps only the first activity it
	 * ever receives.
	 */
	private Activity activity;
	private final WFExtDataListener extDataListener = new WFExtDataListenerImpl();
	private final WFCharger charger = new WFChargerImpl();
	private final WFExiter exiter = new WFExiterImpl();

	public static synchronized WFJavaPlatform getInstance() {
		if (instance == null) {
			instance = new WFJavaPlatform();
		}
		return instance;
	}

	private WFPlatform platform() {
		return WFPlatformFactory.getInstance(activity).getKZPlatform();
	}

	public void init(Activity activity) {
		this.activity = activity;
		WFActivityStubImpl.getInstance().applicationInit(activity);
		WFActivityStubImpl.getInstance().onCreate(activity);
	}

	public void login(WFUserListener listener) {
		WFPlatform platform = platform();
		platform.setKZUserListener(listener);
		// The listener is set before login, so a result delivered during login already reaches it.
		platform.login("");
	}

	public String getToken() {
		return platform().getToken();
	}

	public String getChannelCode() {
		return WFUtils.getChannel(activity);
	}

	public void logout() {
		platform().logout();
	}

	public void setInfo(String info) {
		extDataListener.setExtData(activity, info);
	}

	public void payPurchase(String productId, String name, String desc, String amount, String count, String callBackInfo,
			String uid, String channel, String callBackUrl, WFPayCallBack callBack) {
		// WFAmount parses the amount here, so a non-numeric amount throws before the charger is
		// reached; "6" becomes 6 yuan, or 600 fen.
		charger.pay(activity, new WFPayParams(productId, name, desc, new WFAmount(amount), count, callBackInfo, uid,
				channel, callBackUrl, callBack));
	}

	public void exit(WFExitCallback callback) {
		exiter.exit(activity, callback);
	}
}

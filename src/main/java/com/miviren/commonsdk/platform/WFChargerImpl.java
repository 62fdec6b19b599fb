/*
 * Payment bridge. pay hops onto the activity's UI thread, logs the parameters, and hands them to
 * the KZ platform's payPurchase together with the caller's own callback. charge does nothing. The
 * context must be an Activity, since it is cast on both sides of the thread hop.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.miviren.commonsdk.WFChargeParams;
import com.miviren.commonsdk.WFCharger;
import com.miviren.commonsdk.WFConfig;
import com.miviren.commonsdk.WFPayParams;
import com.miviren.commonsdk.platform.kz.WFPlatform;
import com.miviren.commonsdk.utils.WFPlatformFactory;

public class WFChargerImpl implements WFCharger {

	@Override
	public void pay(final Context context, final WFPayParams payParams) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WFPlatform kzPlatform = WFPlatformFactory.getInstance((Activity) context).getKZPlatform();
				Log.d(WFConfig.TAG, "instance.toString="+kzPlatform.toString());
				Log.d(WFConfig.TAG, "getProductId="+payParams.getProductId());
				Log.d(WFConfig.TAG, "getAmount="+payParams.getAmount().valueOfRMBYuan().toString());
				Log.d(WFConfig.TAG, "getUnitName="+payParams.getUnitName());
				Log.d(WFConfig.TAG, "getUserId="+payParams.getUserId());
				Log.d(WFConfig.TAG, "getChannel="+payParams.getChannel());
				Log.d(WFConfig.TAG, "getCallbackUrl="+payParams.getCallbackUrl());
				Log.d(WFConfig.TAG, "getCallbackInfo="+payParams.getCallbackInfo());
				Log.d(WFConfig.TAG, "serverNmae="+ WFConstants.SERVERNAME);
				// The amount is sent through valueOfRMBFen while the log above prints
				// valueOfRMBYuan. The result is reported through payParams.getCallBack, not
				// through this method.
				kzPlatform.payPurchase(payParams.getProductId(), payParams.getUnitName() , payParams.getAmount().valueOfRMBFen().toString(), payParams.getProductDesc(), payParams.getCount(), payParams.getCallbackUrl(), payParams.getUserId(), payParams.getChannel(), payParams.getCallbackInfo(), payParams.getCpOrderId(), payParams.getCallBack());
				Log.d(WFConfig.TAG, kzPlatform.toString());
			}
		});
	}

	@Override
	public void charge(Context context, WFChargeParams params) { }
}

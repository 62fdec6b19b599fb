/*
 * Publisher server endpoints for the payment flow: one to pre-order, one for payment results.
 */
package com.miviren.commonsdk.platform.kz;

public class Constants {
	// Publisher's pre-order endpoint: takes the order as JSON, answers {"code":0,"data":"<orderId>"}.
	public static final String RequestPreOrderIdURL = "https://mgapi.game-publisher.example/mg-modify-info/preOrder";
	// Where the channel SDK reports the payment result to the publisher.
	public static final String yueyouSdkPayNotifyURL = "https://mgapi.game-publisher.example/mg-modify-info/payNotify";
}

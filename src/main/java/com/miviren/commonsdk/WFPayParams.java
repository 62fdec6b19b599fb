/*
 * Immutable bundle of one purchase's fields. WFJavaPlatform.payPurchase builds it, and the charger
 * reads it through the getters. The amount is already parsed into a WFAmount, while count stays
 * the string the game sent.
 */
package com.miviren.commonsdk;

/**
 * One purchase's parameters, as the game gives them to WFJavaPlatform.payPurchase.
 */
public class WFPayParams {
	private final String productId;
	private final String unitName;
	private final String productDesc;
	private final WFAmount amount;
	private final String count;
	private final String callbackInfo;
	private final String userId;
	private final String channel;
	private final String callbackUrl;
	/**
	 * The game's result callback, passed along unchanged for the charger to answer.
	 */
	private final WFPayCallBack callBack;
	// The game's payPurchase takes no CP order id.
	private final String cpOrderId = "";

	public WFPayParams(String productId, String unitName, String productDesc, WFAmount amount, String count,
			String callbackInfo, String userId, String channel, String callbackUrl, WFPayCallBack callBack) {
		this.productId = productId;
		this.unitName = unitName;
		this.productDesc = productDesc;
		this.amount = amount;
		this.count = count;
		this.callbackInfo = callbackInfo;
		this.userId = userId;
		this.channel = channel;
		this.callbackUrl = callbackUrl;
		this.callBack = callBack;
	}

	public String getProductId() {
		return productId;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public WFAmount getAmount() {
		return amount;
	}

	public String getCount() {
		return count;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public String getUserId() {
		return userId;
	}

	public String getChannel() {
		return channel;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public WFPayCallBack getCallBack() {
		return callBack;
	}
}

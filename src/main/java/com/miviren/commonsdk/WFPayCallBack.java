/*
 * Result of one purchase, carried to the charger inside WFPayParams.
 */
package com.miviren.commonsdk;

public interface WFPayCallBack {
	void onSuccess(String msg);

	void onFail(String msg);
}

/*
 * Payment entry points: pay handles one purchase and charge takes WFChargeParams.
 */
package com.miviren.commonsdk;

import android.content.Context;

public interface WFCharger {
	void pay(Context context, WFPayParams payParams);

	void charge(Context context, WFChargeParams params);
}

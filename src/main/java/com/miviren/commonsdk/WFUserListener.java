/*
 * Callbacks the platform uses to report login success, login failure and logout.
 */
package com.miviren.commonsdk;

public interface WFUserListener {
	void onLoginSuccess(WFUser user, Object loginParams);

	void onLoginFailed(String msg, Object loginParams);

	void onLogout(String loginParams);
}

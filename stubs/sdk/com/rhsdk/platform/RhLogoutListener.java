// Stand-in for the channel SDK's listener type of the same name.
package com.rhsdk.platform;

public interface RhLogoutListener {
    void onSuccess();

    void onFailed(String errMsg);
}

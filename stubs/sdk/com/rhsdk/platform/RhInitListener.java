// Stand-in for the channel SDK's listener type of the same name.
package com.rhsdk.platform;

public interface RhInitListener {
    void onSuccess();

    void onFailed(String errMsg);
}

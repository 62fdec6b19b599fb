// Stand-in for the channel SDK's listener type of the same name.
package com.rhsdk.platform;

public interface RhPayListener {
    void onSuccess();

    void onFailed(String errMsg);

    void onCancel();
}

// Stand-in for the channel SDK's listener type of the same name.
package com.rhsdk.platform;

import com.rhsdk.RhToken;

public interface RhSwitchAccountListener {
    void onSuccess(RhToken rhToken);

    void onFailed(String errMsg);

    void onCancel();
}

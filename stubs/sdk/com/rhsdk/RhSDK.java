// Stand-in for the channel SDK's session: the token of the signed-in account and the channel.
package com.rhsdk;

public class RhSDK {
    // The stand-in's one channel: local guest accounts.
    public static final int GUEST_CHANNEL = 1;
    private static final RhSDK instance = new RhSDK();
    private RhToken token;

    public static RhSDK getInstance() {
        return instance;
    }

    public RhToken getToken() {
        return token;
    }

    public void setToken(RhToken token) {
        this.token = token;
    }

    public int getCurrChannel() {
        return GUEST_CHANNEL;
    }
}

// Stand-in for the channel SDK's sign-in token: what the stand-in RhPlatform hands out at sign-in.
package com.rhsdk;

public class RhToken {
    private final String token;
    private final String rhSdkUid;
    private final String username;
    private final String channelUid;

    public RhToken(String token, String rhSdkUid, String username, String channelUid) {
        this.token = token;
        this.rhSdkUid = rhSdkUid;
        this.username = username;
        this.channelUid = channelUid;
    }

    public String getToken() {
        return token;
    }

    public String getRhSdkUid() {
        return rhSdkUid;
    }

    public String getUsername() {
        return username;
    }

    public String getChannelUid() {
        return channelUid;
    }

    @Override
    public String toString() {
        return "RhToken{token=" + token + ", rhSdkUid=" + rhSdkUid + ", username=" + username
                + ", channelUid=" + channelUid + "}";
    }
}

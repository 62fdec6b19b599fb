// Stand-in for the channel SDK's role report: keeps what is set and prints it.
package com.rhsdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class RoleInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setMoneyNum(int value) {
        values.put("moneyNum", value);
    }

    public void setRoleCreateTime(long value) {
        values.put("roleCreateTime", value);
    }

    public void setRoleLevelUpTime(long value) {
        values.put("roleLevelUpTime", value);
    }

    public void setRoleID(String value) {
        values.put("roleID", value);
    }

    public void setRoleName(String value) {
        values.put("roleName", value);
    }

    public void setRoleLevel(String value) {
        values.put("roleLevel", value);
    }

    public void setVip(String value) {
        values.put("vip", value);
    }

    public void setRoleGender(int value) {
        values.put("roleGender", value);
    }

    public void setServerID(int value) {
        values.put("serverID", value);
    }

    public void setServerName(String value) {
        values.put("serverName", value);
    }

    public void setProfessionID(String value) {
        values.put("professionID", value);
    }

    public void setProfessionName(String value) {
        values.put("professionName", value);
    }

    public void setPower(String value) {
        values.put("power", value);
    }

    public void setPartyID(String value) {
        values.put("partyID", value);
    }

    public void setPartyName(String value) {
        values.put("partyName", value);
    }

    public void setPartyRoleId(String value) {
        values.put("partyRoleId", value);
    }

    public void setPartyRoleName(String value) {
        values.put("partyRoleName", value);
    }

    public void setPartyMasterID(String value) {
        values.put("partyMasterID", value);
    }

    public void setPartyMasterName(String value) {
        values.put("partyMasterName", value);
    }

    public void setFriendList(String value) {
        values.put("friendList", value);
    }

    @Override
    public String toString() {
        return "RoleInfo" + values;
    }
}

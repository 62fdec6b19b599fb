/*
 * Parses a JSON string of role and server data into eleven fields and passes them, in a fixed
 * order, to the KZ platform's setInfo. Only "_id" is optional and falls back to an empty string.
 * Any other missing key throws JSONException, which is logged and skips setInfo. Fields already
 * assigned during the failed call keep their new values.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;
import android.util.Log;

import com.miviren.commonsdk.WFExtDataListener;
import com.miviren.commonsdk.utils.WFPlatformFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WFExtDataListenerImpl implements WFExtDataListener {
    private String _id;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String balance;
    private String vip;
    private String partyName;
    private String roleCTime;
    private String userid;

    /*
        设置扩展数据
    */
    @Override
    public void setExtData(Activity context, String extData) {
        Log.i("KZPlatform", "doSetExtData");

        try {
            // An unparsable string throws here, before any field changes, and ends in the outer
            // catch.
            JSONObject extJson = new JSONObject(extData);

            try {
                // A missing "_id" is caught on its own and becomes "", so it never aborts the
                // call.
                _id = extJson.getString("_id");
            }catch (Exception ex){
                _id = "";
                ex.printStackTrace();
            }

            // From here on, the first missing key jumps straight to the outer catch. Keys after it
            // keep their previous values.
            roleId = extJson.getString("roleId");
            roleName = extJson.getString("roleName");
            roleLevel = extJson.getString("roleLevel");
            // The JSON keys serverId and serverName are stored as zoneId and zoneName.
            zoneId = extJson.getString("serverId");
            zoneName = extJson.getString("serverName");
            balance = extJson.getString("balance");
            vip = extJson.getString("vip");
            partyName = extJson.getString("partyName");
            roleCTime = extJson.getString("roleCTime");
            userid = extJson.getString("userid");
            WFPlatformFactory.getInstance(context).getKZPlatform().setInfo(_id, roleId, roleName, roleLevel, zoneId, zoneName, balance, vip, partyName, roleCTime, userid);
        } catch (JSONException e) {
            //捕获json 转换过程的异常
            Log.e("eee", "json报错了：" + e.getMessage());
            e.printStackTrace();
        }
    }
}

/*
 * Connects a Unity game on Android to the RhPlatform SDK. It forwards activity lifecycle events,
 * login, logout, account switching, role reporting, payment and exit to the SDK. Results go back
 * to Unity through UnitySendMessage to the "MIVIREN" object, and also through WFUserListener,
 * WFPayCallBack and WFExitCallback. A payment runs payPurchase, then doRequestPreOrderId (an HTTP
 * pre-order), then doPay (the SDK payment), then payFinish, and these steps share state through
 * mCurPayInfo. setInfo must run before payPurchase, because both payment steps read the role data
 * it stores in userInfo.
 */
package com.miviren.commonsdk.platform.kz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.igexin.sdk.PushManager;
import com.rhsdk.PayParams;
import com.rhsdk.RhSDK;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;
import com.rhsdk.platform.RhExitListener;
import com.rhsdk.platform.RhInitListener;
import com.rhsdk.platform.RhLoginListener;
import com.rhsdk.platform.RhLogoutListener;
import com.rhsdk.platform.RhPayListener;
import com.rhsdk.platform.RhPlatform;
import com.rhsdk.platform.RhSwitchAccountListener;
import com.unity3d.player.UnityPlayer;
import com.miviren.commonsdk.WFConfig;
import com.miviren.commonsdk.WFExitCallback;
import com.miviren.commonsdk.WFPayCallBack;
import com.miviren.commonsdk.WFUser;
import com.miviren.commonsdk.WFUserListener;
import com.miviren.commonsdk.WFVar;
import com.miviren.commonsdk.platform.WFApplication;
import com.miviren.commonsdk.platform.WFConstants;
import com.miviren.commonsdk.utils.WFPayHttpRequest;
import com.miviren.commonsdk.utils.WFUtils;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi"})
public class WFPlatform {
    // Minimum gap in milliseconds between calls for isFastClick to return true.
    private static final int MIN_CLICK_DELAY_TIME = 500;
    // Request code shared by requestPermission and the check in onRequestPermissionsResult.
    private static final int REQUEST_PERMISSION = 0;
    // Static handle to the most recently built platform; each constructor call replaces both it
    // and mActivity.
    public static WFPlatform instance = null;
    public static Activity mActivity = null;
    private static long lastClickTime;
    WFExitCallback mExitCallback;
    // Fires init() once, one second after construction; its 5 ms ticks do nothing.
    CountDownTimer mTimer;
    private final String TAG;
    // Value written under the "type" key of the login token JSON built by getJsonStr.
    public String TOKENTYPE;
    // Payment callback from the latest payPurchase; payFinish reports to it only when it is
    // non-null.
    private WFPayCallBack callBack;
    // Payment in progress. payPurchase creates it, the pre-order response fills in the server
    // order id, and payFinish resets it to null.
    private PayInfo mCurPayInfo;
    // Spinner shown during the pre-order request; it is null whenever no dialog is on screen.
    private ProgressDialog mProgressDialog;
    private boolean mReceiverTag;
    private Hashtable<String, PayInfo> mOrderList;
    private Hashtable<String, PayInfo> mRequestStatusList;
    private Vector<PayInfo> mNotifyList;
    // Value stored by setSDKListening and included in the login failure message.
    private String SDKListening;
    // Role data from the last setInfo call, read by both the pre-order request and doPay.
    private Info userInfo;
    private WFUserListener userListener;
    private boolean isLogined;
    private String UserId;
    // JSON login token built by getJsonStr on login or account switch. Failure, cancel or logout
    // set it to null, and getToken turns null into an empty string.
    private String mToken;
    // Opaque string from the last login call, passed back unchanged to each WFUserListener
    // callback.
    private String loginParams;
    boolean b_show;

    // Time in milliseconds of the last pre-order request that was actually sent;
    // doRequestPreOrderId uses it to drop repeats.
    private long lastOrderTime;

    // Sets up empty state and hands the activity and all listeners to the SDK, then schedules
    // init() for one second later.
    public WFPlatform(Activity activity) {
        TAG = WFConfig.TAG;
        TOKENTYPE = "yueyou";
        isLogined = false;
        UserId = null;
        mToken = "";
        mProgressDialog = null;
        userInfo = null;
        mOrderList = new Hashtable<String, PayInfo>();
        mRequestStatusList = new Hashtable<String, PayInfo>();
        mNotifyList = new Vector<PayInfo>();
        mCurPayInfo = null;
        mReceiverTag = false;
        mTimer = new CountDownTimer(1000L, 5L) {
            public void onFinish() {
                WFPlatform.this.init();
            }

            public void onTick(long millisUntilFinished) {
            }
        };
        b_show = false;

        lastOrderTime = 0;
        // instance and mActivity are set before initSDK, because the SDK calls inside it read
        // mActivity.
        instance = this;
        mActivity = activity;
        Log.e("eee","activity:"+mActivity);
        initSDK();
        // Started last, so init runs a second after the SDK has received the activity and its
        // listeners.
        mTimer.start();
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "===onNewIntent");
        RhPlatform.getInstance().onNewIntent(mActivity, intent);
    }

    // Initialises push on every call, before the preference check. On the first run it only logs
    // when, on Android 6.0 or later, storage write or phone state permission is missing; otherwise
    // it calls initMessage.
    public void init() {
        Log.d(TAG, "===init");
        PushManager.getInstance().initialize(mActivity);


        PackageManager pkgManager = mActivity.getPackageManager();

        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        boolean phoneStatePermission = pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE,
                mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Only checked once, on the first run
        SharedPreferences preferences = mActivity.getSharedPreferences("zhhy_privacy", Context.MODE_PRIVATE);
        boolean firstRequestPermission = preferences.getBoolean("user_first_permission", true);
        if (firstRequestPermission) {

            // Before API 23, permissions are granted at install time, so only M and later can
            // reach the log-only branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!sdCardWritePermission ||
                    !phoneStatePermission)) {
                 Log.e(TAG, "权限未申请");

            } else {
                Log.d(TAG, "权限已申请");
                initMessage();
            }
            // commit writes synchronously, so the flag is stored as false even when the branch
            // above only logged.
            preferences.edit().putBoolean("user_first_permission", false).commit();
        }

    }

    // Registers a listener for each SDK event before calling init. The results of init and of any
    // later login, switch, pay or exit flow then arrive in the handlers below.
    private void initSDK() {
        Log.d(TAG, "===initSDK");


        RhPlatform.getInstance().onCreate(mActivity);
        RhPlatform.getInstance().setInitListener(new RhInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "初始化成功");
            }

            @Override
            public void onFailed(String errMsg) {
                Log.d(TAG, "初始化失败");
            }
        });
        RhPlatform.getInstance().setLogoutListener(new RhLogoutListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "注销成功");
                // Logout clears the login flag and token but keeps UserId, then reports status 2
                // to Unity and the user listener.
                isLogined=false;
                mToken = null;
                loginCallBack(2);
            }

            @Override
            public void onFailed(String errMsg) {
                Log.d(TAG, "注销失败");
            }
        });


        RhPlatform.getInstance().setLoginListener(new RhLoginListener() {
            @Override
            public void onSuccess(RhToken rhToken) {
                Log.d(TAG, "登录成功;data===" + rhToken);
                String token = rhToken.getToken();
                String rhSdkUid = rhToken.getRhSdkUid();
                String useName = rhToken.getUsername();
                // The user id comes from the SDK's current token channel uid, not from rhToken. It
                // is stored in UserId and also used as the "uin" of the token JSON.
                String userID = RhSDK.getInstance().getToken().getChannelUid();
                UserId = userID;
                int currChannelValue = RhSDK.getInstance().getCurrChannel();
                // mToken becomes a JSON string whose "uin", "app" and "sdk" values lose braces and
                // dashes; for example, a uid "{12-34}" becomes "1234".
                mToken = getJsonStr(TOKENTYPE, userID, WFApplication.configInfo.get("APPID"), token, String.valueOf(currChannelValue));
                isLogined = true;
                loginCallBack(1);
            }


            @Override
            public void onFailed(String errMsg) {
                Log.d(TAG, "登录失败;data===" + errMsg);
                isLogined = false;
                mToken = null;
                // Failure and cancel both report status 0, so the game receives the same result
                // for either.
                loginCallBack(0);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "登录取消");
                isLogined = false;
                mToken = null;
                loginCallBack(0);
            }
        });
        RhPlatform.getInstance().setSwitchAccountListener(new RhSwitchAccountListener() {
            @Override
            public void onSuccess(RhToken rhToken) {
                // A successful account switch rebuilds the token exactly as login does and reports
                // status 1 again.
                Log.d(TAG, "切换账号成功;data===" + rhToken);
                String token = rhToken.getToken();
                String rhSdkUid = rhToken.getRhSdkUid();
                String useName = rhToken.getUsername();
                String userID = RhSDK.getInstance().getToken().getChannelUid();
                UserId = userID;
                int currChannelValue = RhSDK.getInstance().getCurrChannel();
                mToken = getJsonStr(TOKENTYPE, userID, WFApplication.configInfo.get("APPID"), token, String.valueOf(currChannelValue));
                isLogined = true;
                loginCallBack(1);
            }

            @Override
            public void onFailed(String errMsg) {
                Log.d(TAG, "切换账号失败");
                isLogined = false;
                mToken = null;
                loginCallBack(0);
            }

            @Override
            public void onCancel() {
                // Cancelling a switch keeps the current login and sends no callback.
                Log.d(TAG, "切换账号取消");
            }
        });
        RhPlatform.getInstance().setPayListener(new RhPayListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "支付成功");
                // Only SDK success and failure reach payFinish. A cancelled payment leaves
                // mCurPayInfo set and sends nothing to Unity or the pay callback.
                payFinish(true);
            }

            @Override
            public void onFailed(String errMsg) {
                Log.d(TAG, "支付失败;msg===" + errMsg);
                payFinish(false);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "支付取消");
            }
        });
        RhPlatform.getInstance().setExitListener(new RhExitListener() {
            @Override
            public void onSuccess() {

                // mExitCallback is set by exitGame, which starts the SDK exit flow that leads
                // here. After notifying it, the activity is finished and the process ends with
                // status 0.
                mExitCallback.onExit();
                mActivity.finish();
                System.exit(0);

            }

            @Override
            public void onFailed(String errMsg) {
            }
        });

        RhPlatform.getInstance().init(mActivity);
    }

    // Strips braces and dashes
    private String regularStr(String str) {
        // Example: "{a1-b2}" becomes "a1b2"; every other character is kept in order.
        Pattern pattern = Pattern.compile("\\{|\\}|\\-");
        return pattern.matcher(str).replaceAll("");
    }

    public void setSDKListening(String sdkObject) {

        Log.v(TAG, "setSDKListening" + sdkObject);
        SDKListening = sdkObject;
        // Also copied into the global WFConfig field, so other classes read the same value.
        WFConfig.SDKListening = SDKListening;
    }

    public void setKZUserListener(WFUserListener listener) {
        userListener = listener;
    }

    public void exitGame(WFExitCallback callback) {
        Log.d(TAG, "===exitGame");
        mExitCallback = callback;

        // When the SDK has its own exit dialog, the exit listener registered in initSDK ends the
        // game. Otherwise the callback is told that no third-party exit exists, and Unity receives
        // "0" on ExitCallback.
        if(RhPlatform.getInstance().hasExitGameDialog()) {

            RhPlatform.getInstance().exit(mActivity);
        } else {
            mExitCallback.onNo3rdExiterProvide();
            UnityPlayer.UnitySendMessage("MIVIREN", "ExitCallback","0");

        }
    }

    public void login(String unityLoginParams) {
        b_show = true;
        // Saved so the login result, which arrives asynchronously through the listener, can be
        // reported with the same params in loginCallBack.
        loginParams = unityLoginParams;
        Log.e("eee","login:"+loginParams);
        RhPlatform.getInstance().login(mActivity);
    }

    // Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call, and
    // always records the current time. For example, calls at 1000 and 1300 give false for the
    // second; a call at 1900 then gives true, since 600 ≥ 500.
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean bool = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return bool;
    }

    public void logout() {
        RhPlatform.getInstance().logout(mActivity);
    }

    // Stores the role data and reports it to the SDK only for the event ids "createRole",
    // "enterServer" and "levelUp"; other ids are stored with no SDK call. balance and roleCTime
    // must be decimal integers, because their parse failures are not caught and propagate to the
    // caller.
    public void setInfo(String eventId, String roleId, String roleName, String roleLevel, String serverId, String serverName,
                        String balance, String vip, String partyName, String roleCTime, String userId) {
        Log.d(TAG, "===setInfo");
        userInfo = new Info();
        userInfo._mID = eventId;
        userInfo.mRoleId = roleId;
        userInfo.mRoleName = roleName;
        userInfo.mRoleLevel = roleLevel;
        userInfo.mServerId = serverId;
        userInfo.mServerName = serverName;
        userInfo.mBalance = balance;
        userInfo.mVip = vip;
        userInfo.mPartyName = partyName;
        userInfo.mRoleCTime = roleCTime;
        userInfo.mUserid = userId;
        Log.d(TAG, "userInfo===" + userInfo.toString());
        WFConstants.SERVERNAME = serverName;

        // Within these branches, only levelUp under initTouTiao does anything: it test-parses the
        // vip level and logs a failure, without changing any state.
        if (WFConstants.initTouTiao) {
            if (!userInfo._mID.equals("createRole")) {
                if (userInfo._mID.equals("levelUp")) {
                    try {
                        Integer.parseInt(userInfo.mVip);
                    } catch (Exception e) {
                        Log.e(TAG, "parseInt///error:" + e);
                    }
                } else if (userInfo._mID.equals("enterServer")) {

                } else {

                }
            } else {
            }
        } else if (!userInfo._mID.equals("createRole")) {
            if (userInfo._mID.equals("levelUp")) {

            } else if (userInfo._mID.equals("enterServer")) {

            } else {

            }
        } else {

        }
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setMoneyNum(Integer.parseInt(balance));
        // The role creation time is also sent as the level-up time on the next line.
        roleInfo.setRoleCreateTime(Long.parseLong(userInfo.mRoleCTime));
        roleInfo.setRoleLevelUpTime(Long.parseLong(userInfo.mRoleCTime));
        roleInfo.setRoleID(userInfo.mRoleId);
        roleInfo.setRoleName(userInfo.mRoleName);
        roleInfo.setRoleLevel(userInfo.mRoleLevel);
        roleInfo.setVip(userInfo.mVip);
        roleInfo.setRoleGender(0);
        try {
            roleInfo.setServerID(Integer.parseInt(userInfo.mServerId));
        } catch (Exception e){
            Log.e(TAG, "Error:==="+e);
            // A non-numeric server id falls back to 10 for the SDK only; userInfo keeps the
            // original string, and the pre-order request sends that string as is.
            roleInfo.setServerID(10);
        }

        roleInfo.setServerName(userInfo.mServerName);
        // The profession, power, party ids, party role names and friend list below are fixed
        // values; only partyName comes from the caller.
        roleInfo.setProfessionID("0");
        roleInfo.setProfessionName("法师");
        roleInfo.setPower("350");
        roleInfo.setPartyID("0");
        roleInfo.setPartyName(userInfo.mPartyName);
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("长老");
        roleInfo.setPartyMasterID("0");
        roleInfo.setPartyMasterName("会长");
        roleInfo.setFriendList("无");
        if (userInfo._mID.equals("createRole")){
            RhPlatform.getInstance().createNewRole(mActivity, roleInfo);
        }else if (userInfo._mID.equals("enterServer")){
            RhPlatform.getInstance().enterGame(mActivity, roleInfo);
        }else if (userInfo._mID.equals("levelUp")){
            RhPlatform.getInstance().roleLevelUp(mActivity, roleInfo);
        }
    }


    // loginStatus: 0 = failed, 1 = success, 2 = logout
    public void loginCallBack(int loginStatus) {
        Log.e("eee", "调用了游戏退出loginCallBack:" + loginStatus+"---"+userListener);
        // With initTouTiao set, a successful login is only logged here.
        if (WFConstants.initTouTiao) {
            if (loginStatus == 1) {
                Log.v(TAG, "TouTiao_setLogin===" + WFConstants.initTouTiao);
            }
        }
        Log.d(TAG, "loginCallBack::" + SDKListening + ";result=" + loginStatus);
        // Unity receives every status first, before the Java listener is called.
        UnityPlayer.UnitySendMessage("MIVIREN", "onLoginFinish", loginStatus + "");

        if (loginStatus == 1) {
            // On success the user is built from the channel, the current token JSON and the
            // product code, then published in WFVar.user. userListener must already be set through
            // setKZUserListener, because statuses 1 and 0 call it without a null check.
            WFUser user = new WFUser(WFUtils.getChannel(mActivity), getToken(), WFUtils.getProductCode(mActivity));
            user.setChannelUserId(getUserId());
            user.setChannelLabel(WFUtils.getChannelLabel(mActivity));
            WFVar.user = user;
            userListener.onLoginSuccess(user, loginParams);
        } else if (loginStatus == 0) {
            userListener.onLoginFailed(SDKListening + "--loginFailed" + loginStatus, loginParams);
        } else if (loginStatus == 2) {
            // Only the logout path allows a missing listener.
            if (userListener != null) {
                userListener.onLogout(loginParams);
            }
        }
    }

    public String getUserId() {
        // Returns "" before the first login. UserId is set by a successful login or switch and is
        // not cleared by logout or failure.
        if (UserId != null) {
            return UserId;
        } else {
            return "";
        }
    }

    public String getToken() {
        Log.v(TAG, "===getToken :" + mToken);
        // mToken is null after a failure, cancel or logout, so callers get "" instead.
        if (mToken == null) {
            return "";
        }
        return mToken;
    }

    // Builds the login token JSON. channel comes from configInfo "channelCode"; uin, app and sdk
    // go through regularStr, while sess is kept as given. If a JSONException occurs, the keys put
    // so far are still returned as text.
    private String getJsonStr(String type, String uin, String app, String sess, String sdk) {
        JSONObject obj = new JSONObject();
        try {

            obj.put("type", type);
            obj.put("channel", WFApplication.configInfo.get("channelCode")); // channel
            obj.put("uin", regularStr(uin)); // uin
            obj.put("app", regularStr(app));
            obj.put("sess", sess);
            obj.put("sdk", regularStr(sdk));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public boolean isLogined() {
        return isLogined;
    }

    // Only logs; the arguments are not stored.
    public void setIntervalAndCount(String interval, String count) {
        Log.v(TAG, "setIntervalAndCount()");
    }

    // Records the purchase in a new mCurPayInfo, replacing any earlier one, and keeps callback for
    // payFinish; the pre-order request then runs at once.
    public void payPurchase(String productid, String name, String price, String desc, String count, String cburl, String roleid, String channelid,
                            String userdata, String cpOrderId, WFPayCallBack callback) {
        callBack = callback;
        Log.d(TAG, "productid===" + productid + ",name=" + name + ",price=" + price + ",desc=" + desc + ",cburl=" + cburl + ",roleid=" + roleid
                + ",channel=" + channelid + ",userdata=" + userdata);
        mCurPayInfo = new PayInfo();
        mCurPayInfo.mProductid = productid;
        mCurPayInfo.mProductName = name;
        mCurPayInfo.mPrice = price;
        mCurPayInfo.mDesc = desc;
        mCurPayInfo.mCount = count;
        mCurPayInfo.mCburl = cburl;
        mCurPayInfo.mRoleid = roleid;
        mCurPayInfo.mChannel = channelid;
        mCurPayInfo.mUserdata = userdata;
        mCurPayInfo.cpOrderId = cpOrderId;
        Log.v(TAG, "mCurPayInfo===" + mCurPayInfo.toString());
        doRequestPreOrderId();
    }



    public void doRequestPreOrderId() {

        Log.v(TAG, "doRequestPreOrderId");
        long nowtime = Calendar.getInstance().getTimeInMillis();
        // Ignore repeated order requests within 1.5 seconds
        if(nowtime-lastOrderTime > 1500) {
            // lastOrderTime moves only when a request is sent. With calls at 10000, 11200 and
            // 11600 ms, the second is dropped (1200 ≤ 1500) and the third is sent (1600 > 1500). A
            // dropped call produces no payFinish.
            lastOrderTime = nowtime;
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("gameCode", WFApplication.configInfo.get("gameCode"));//游戏代码
                requestJson.put("channelCode", WFApplication.configInfo.get("channelCode"));//渠道代码
                requestJson.put("channel", mCurPayInfo.mChannel);//渠道
                requestJson.put("amount", mCurPayInfo.mPrice);//订单金额
                requestJson.put("subject", mCurPayInfo.mProductName);//订单标题
                requestJson.put("description", mCurPayInfo.mProductName);//订单描述
                requestJson.put("currency", "RMB");//支付货币
                requestJson.put("productId", mCurPayInfo.mProductid);//商品ID
                requestJson.put("productNum", mCurPayInfo.mCount);//商品数量
                requestJson.put("productPrice", mCurPayInfo.mPrice);//商品单价
                // These role fields come from userInfo, so setInfo must have run before a
                // purchase.
                requestJson.put("serviceId", userInfo.mServerId);//区服ID
                requestJson.put("serviceName", userInfo.mServerName);//区服名称
                requestJson.put("roleId", userInfo.mRoleId);//角色ID
                requestJson.put("roleName", userInfo.mRoleName);//角色名称
                requestJson.put("grade", userInfo.mRoleLevel);//角色等级
                requestJson.put("uid", userInfo.mUserid);//用户ID
                requestJson.put("deviceId", android.os.Build.MANUFACTURER);
                requestJson.put("deviceInfo", android.os.Build.MODEL);//设备信息
                requestJson.put("cpNotifyUrl", mCurPayInfo.mCburl); //订单支付状态回调地址
                requestJson.put("extParams", mCurPayInfo.mUserdata);//附加参数
                requestJson.put("version", getVersion()); //当前版本号
                requestJson.put("cpOrderId", mCurPayInfo.cpOrderId);//CP订单号
                requestJson.put("payExtParams", "");

                Log.d(TAG, "doRequestPreOrderId===jsonObject===" + requestJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The spinner can be cancelled by the user; cancelling only hides it, and the request
            // still finishes and calls back.
            showProgressDialog();

            WFPayHttpRequest.getInstance().HttpPostRequest(Constants.RequestPreOrderIdURL, requestJson, new WFPayHttpRequest.WFPayRequestCallBack() {
                public void onRequestSuccess(String response) {
                    Log.d(TAG, "预下单///onRequestSuccess///paramString===" + response);
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int code = responseJson.optInt("code");
                        String msg = responseJson.optString("msg");
                        // Code 0 means the server accepted the order, and "data" holds its order
                        // id, which doPay sends to the SDK. Any other code shows the server's msg
                        // and fails the payment.
                        if (code == 0) {
                            mCurPayInfo.mOrderID = responseJson.optString("data");
                            hideProgressDialog();
                            doPay();
                        } else {
                            ShowToast(msg);
                            hideProgressDialog();
                            payFinish(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ShowToast("网络错误，请重试！");
                        payFinish(false);
                        hideProgressDialog();
                    }
                }

                public void onRequestFail(String response) {
                    Log.d(TAG, "onRequestFail///paramString===" + response);
                    ShowToast("网络错误，请重试！");
                    hideProgressDialog();
                    payFinish(false);
                }

                // A cancelled request hides the spinner but does not call payFinish, so
                // mCurPayInfo stays set and the game gets no pay result.
                public void onRequestCancel(String response) {
                    Log.d(TAG, "onRequestCancel///paramString===" + response);
                    ShowToast("网络错误，请重试！");
                    hideProgressDialog();
                }
            });

        }
    }

    public void doPay() {
        Log.v(TAG, "doPaydoPay==" + mCurPayInfo.mOrderID);
        PayParams payParams = new PayParams();
        // mPrice is an integer string divided by 100 with integer division: "600" gives 6, and
        // "650" also gives 6. The same value is used for both amount and price.
        payParams.setAmount(Integer.parseInt(mCurPayInfo.mPrice)/100);
        payParams.setPrice(Integer.parseInt(mCurPayInfo.mPrice)/100);
        // Count, balance and role level must also be integer strings, since parseInt failures here
        // are not caught.
        payParams.setCount(Integer.parseInt(mCurPayInfo.mCount)); //购买商品的数量
        payParams.setCoinNum(Integer.parseInt(userInfo.mBalance)); //游戏内的币种
        payParams.setProductId(mCurPayInfo.mProductid); //商品的id
        payParams.setProductName(mCurPayInfo.mProductName);   //商品的名称
        payParams.setProductDesc("购买"+mCurPayInfo.mProductName);   //商品的描述
        payParams.setRoleId(userInfo.mRoleId);           //角色的id
        payParams.setRoleLevel(Integer.parseInt(userInfo.mRoleLevel));      //角色的等级
        payParams.setRoleName(userInfo.mRoleName);     //角色的名称
        payParams.setServerId(userInfo.mServerId);           //角色的服务器id
        payParams.setServerName(userInfo.mServerName);      //角色的服务器名称
        payParams.setVip(userInfo.mVip);               //角色的vip等级
        // The server order id from the pre-order step is sent as the CP order id, not the game's
        // own cpOrderId.
        payParams.setCpOrderId(mCurPayInfo.mOrderID);            //研发商订单id
        payParams.setExtension(mCurPayInfo.mUserdata);           //透传信息
        // The notify URL is the fixed Constants value. The cburl given to payPurchase goes only
        // into the pre-order request.
        payParams.setCpNotifyUrl(Constants.yueyouSdkPayNotifyURL);                 //支付结果回调的URL
        RhPlatform.getInstance().pay(mActivity, payParams);
    }

    public String getVersion() {
        try {
            PackageManager manager = mActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure it returns a fixed fallback text instead of a version, and that text then
            // goes into the pre-order request.
            return "无法获取到版本号";
        }
    }

    // Reports the result to Unity and to the pay callback, then clears mCurPayInfo so the next
    // purchase starts fresh.
    public void payFinish(boolean status) {

        // A result can arrive with no current payment, for example an SDK callback after an
        // earlier payFinish. In that case a blank PayInfo gives empty fields in the result.
        if (mCurPayInfo == null) {
            mCurPayInfo = new PayInfo();
        }
        if (status) {
            // Server status 0 marks success and 2 marks failure; neither value is read elsewhere
            // in this class.
            mCurPayInfo.mServerStatus = 0;
            mCurPayInfo.mStatus = PayInfo.STATUS_SUCCESSFUL;
        } else {
            mCurPayInfo.mServerStatus = 2;
            mCurPayInfo.mStatus = PayInfo.STATUS_FAILED;
        }
        // The result string has the form status:productId:orderId:userdata, for example
        // "1:gem60:ORD123:abc" on success, or "0:::" for a failure with a blank PayInfo.
        String payResult = mCurPayInfo.mStatus + ":" + mCurPayInfo.mProductid + ":" + mCurPayInfo.mOrderID + ":" + mCurPayInfo.mUserdata;
        Log.v(TAG, "paramStringparamString" + payResult);
        UnityPlayer.UnitySendMessage("MIVIREN", "onPayFinish", payResult);
        if (callBack != null) {
            if (status) {
                callBack.onSuccess(payResult);
            } else {
                callBack.onFail(payResult);
            }
        }
        mCurPayInfo = null;
    }

    public void ShowToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public void queryUpdate() {
    }

    public void onStart() {
        Log.e("eee","===Platform///onStart");
        // Each lifecycle method forwards the stored mActivity to the matching SDK call.
        RhPlatform.getInstance().onStart(mActivity);
    }

    public void onResume() {
        Log.e("eee","===Platform///onresume");
        RhPlatform.getInstance().onResume(mActivity);

    }

    public void onPause() {
        Log.d(TAG, "===Platform///onPause");

        RhPlatform.getInstance().onPause(mActivity);

    }

    public void onStop() {
        Log.e("eee","===Platform///onStop");

        RhPlatform.getInstance().onStop(mActivity);
    }

    public void onDestroy() {
        Log.e("eee","===Platform///onDestroy");

        RhPlatform.getInstance().onDestroy(mActivity);
    }

    public void onRestart() {
        Log.e("eee","===Platform///onRestart");
        RhPlatform.getInstance().onRestart(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("eee","===Platform///onActivityResult");
        RhPlatform.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "===onRequestPermissionsResult///requestCode=" + requestCode);
        // Always forwards to the SDK first, then handles REQUEST_PERMISSION itself.
        RhPlatform.getInstance().onRequestPermissionResult(mActivity, requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {
            // The length check keeps both index reads in range. Indexes 0 and 1 match the order
            // used by requestPermission: storage write first, then phone state.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "用户同意授权");
                initMessage();
            } else {
                Log.e(TAG, "用户没有授权");
            }
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                REQUEST_PERMISSION);
    }

    private void showProgressDialog() {
        // Only one dialog exists at a time; a second call while one is showing does nothing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("连接中...");
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    // A user cancel clears the field, so hideProgressDialog has nothing to dismiss
                    // and the next show builds a new dialog.
                    mProgressDialog = null;
                }
            });
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void initMessage() {

	}

    // Role data captured by setInfo. All fields are strings as received from the game, and they
    // are parsed only where the SDK needs numbers.
    private class Info {
        public String _mID;
        public String mBalance;
        public String mPartyName;
        public String mRoleCTime;
        public String mRoleId;
        public String mRoleLevel;
        public String mRoleName;
        public String mServerId;
        public String mServerName;
        public String mUserid;
        public String mVip;

        private Info() {

        }

        /**
         * mUserid is not included in this text.
         */
        public String toString() {
            return "Info [_mID=" + _mID + ", mRoleId=" + mRoleId + ", mRoleName=" + mRoleName + ", mRoleLevel=" + mRoleLevel + ", mServerId=" + mServerId
                    + ", mServerName=" + mServerName + ", mBalance=" + mBalance + ", mVip=" + mVip + ", mPartyName=" + mPartyName + ", mRoleCTime="
                    + mRoleCTime + "]";
        }
    }

    // State of one purchase. STATUS_FAILED and STATUS_SUCCESSFUL are the mStatus values that
    // payFinish sets.
    private class PayInfo {
        public static final int STATUS_FAILED = 0;
        public static final int STATUS_SUCCESSFUL = 1;
        public String mCount;
        public String mDesc;
        public String mOrderID;
        public String mPrice;
        public String mProductName;
        public String mUserdata;
        public String mProductid;
        public String mCburl;
        public String mRoleid;
        public String cpOrderId;
        public String mChannel;
        public int mStatus;
        public int mServerStatus;

        /**
         * Defaults are -1 for both statuses and empty strings elsewhere, so a PayInfo created
         * inside payFinish still yields a readable result string.
         */
        public PayInfo() {
            mStatus = -1;
            mServerStatus = -1;
            mProductid = "";
            mProductName = "";
            mPrice = "";
            mDesc = "";
            mCount = "";
            mCburl = "";
            mRoleid = "";
            mChannel = "";
            mUserdata = "";
            mOrderID = "";
            cpOrderId = "";
        }

        public String toString() {
            return "PayInfo{" + "mProductid='" + mProductid + '\'' + ", mProductName='" + mProductName + '\'' + ", mPrice='" + mPrice + '\'' + ", mDesc='"
                    + mDesc + '\'' + ", mCount='" + mCount + '\'' + ", mCburl='" + mCburl + '\'' + ", mRoleid='" + mRoleid + '\'' + ", mChannelID='"
                    + mChannel + '\'' + ", mUserdata='" + mUserdata + '\'' + ", mOrderID='" + mOrderID + '\'' + ", cpOrderId='" + cpOrderId + '\'' + '}';
        }
    }


}

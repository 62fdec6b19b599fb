// Stand-in for the channel SDK's platform: a plain sign-in and billing stand-in with no channel
// behind it. It keeps the listeners it is given and answers them: init succeeds; login signs in a
// local guest account with a fresh token and channel uid; logout signs out; pay answers unpaid
// unless a test's own call has set it to paid; there is no exit dialog. Role reports and lifecycle
// calls are logged under the tag "RhPlatform".
package com.rhsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.rhsdk.PayParams;
import com.rhsdk.RhSDK;
import com.rhsdk.RhToken;
import com.rhsdk.data.RoleInfo;

import java.util.Arrays;
import java.util.UUID;

public class RhPlatform {
    private static final String TAG = "RhPlatform";
    private static RhPlatform instance;
    private RhInitListener initListener;
    private RhLogoutListener logoutListener;
    private RhLoginListener loginListener;
    private RhSwitchAccountListener switchAccountListener;
    private RhPayListener payListener;
    private RhExitListener exitListener;
    private boolean paid = false;
    private String loginError = null;

    public static synchronized RhPlatform getInstance() {
        if (instance == null) {
            instance = new RhPlatform();
        }
        return instance;
    }

    /** Only a test calls this: later payments succeed. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Only a test calls this: the next sign-ins fail with this message, or are cancelled for "cancel". */
    public void setLoginError(String loginError) {
        this.loginError = loginError;
    }

    public void setInitListener(RhInitListener listener) {
        initListener = listener;
    }

    public void setLogoutListener(RhLogoutListener listener) {
        logoutListener = listener;
    }

    public void setLoginListener(RhLoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(RhSwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setPayListener(RhPayListener listener) {
        payListener = listener;
    }

    public void setExitListener(RhExitListener listener) {
        exitListener = listener;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init");
        initListener.onSuccess();
    }

    private RhToken signInGuest() {
        String uid = UUID.randomUUID().toString();
        RhToken token = new RhToken(UUID.randomUUID().toString(), uid, "guest-" + uid.substring(0, 8),
                "{" + uid + "}");
        RhSDK.getInstance().setToken(token);
        return token;
    }

    public void login(Activity activity) {
        Log.i(TAG, "login");
        if (loginError == null) {
            loginListener.onSuccess(signInGuest());
        } else if (loginError.equals("cancel")) {
            loginListener.onCancel();
        } else {
            loginListener.onFailed(loginError);
        }
    }

    /** The player switches to another guest account in the SDK's own screen. */
    public void switchAccount(Activity activity) {
        Log.i(TAG, "switchAccount");
        switchAccountListener.onSuccess(signInGuest());
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        RhSDK.getInstance().setToken(null);
        logoutListener.onSuccess();
    }

    public void pay(Activity activity, PayParams payParams) {
        Log.i(TAG, "pay " + payParams);
        if (paid) {
            payListener.onSuccess();
        } else {
            payListener.onFailed("unpaid");
        }
    }

    public boolean hasExitGameDialog() {
        return false;
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        exitListener.onSuccess();
    }

    public void createNewRole(Activity activity, RoleInfo roleInfo) {
        Log.i(TAG, "createNewRole " + roleInfo);
    }

    public void enterGame(Activity activity, RoleInfo roleInfo) {
        Log.i(TAG, "enterGame " + roleInfo);
    }

    public void roleLevelUp(Activity activity, RoleInfo roleInfo) {
        Log.i(TAG, "roleLevelUp " + roleInfo);
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult " + requestCode + " " + Arrays.toString(grantResults));
    }
}

/*
 * Runtime-permission helper built on static shared state: the last requested permissions and a
 * single stored callback, which later result handlers read. requestPermission filters out granted
 * permissions and asks for the rest under code 100. When nothing is missing it reports true at
 * once instead. The host activity must then forward its results to onRequestPermissionsResult or
 * onPermissionResult, which call the stored callback. requestInstallPermissionWithO handles the
 * install-unknown-apps setting, with onActivityResult catching its return under code 400.
 * applyFiltratePermission is a separate path that requests denied permissions without any
 * callback.
 */
package com.miviren.commonsdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态获取权限工具类*/
public class WFPermissionUtils {
	//读取储存权限
	public static int PERMISSION_READ_EXTERNAL_STORAGE=1;
	//写入储存权限
	public static int PERMISSION_WRITE_EXTERNAL_STORAGE=2;
	//摄像头权限
	public static int PERMISSION_CAMERA=3;
	//GPS权限
	public static int PERMISSION_GPS=4;

	//得到安装权限
    public static int REQUEST_CODE_APP_INSTALL = 400;


    /**
     * Not final. REQUEST_CODE copies this value once at class load, so reassigning it later does
     * not change the code used by requestPermission or the result checks.
     */
    public static int DEFAULT_MORE = 100;
    private static int REQUEST_CODE = DEFAULT_MORE;
    /**
     * Replaced on each non-empty request. onPermissionResult rechecks exactly these.
     */
    private static String[] permissions = null;
    /**
     * One shared slot. It is overwritten by requests that pass a callback and by install requests,
     * and it is never cleared, so a newer request takes over the report.
     */
    private static PermissionCallback permissionCallback = null;


    /**
     * Filters first, so only ungranted permissions reach the system dialog. For example, asking
     * for camera and GPS with camera already granted requests GPS alone.
     */
    public static void requestPermission(final Activity activity, final String[] permissions, final PermissionCallback resultCall) {
        requestPermission(activity, checkPermission(activity, permissions), REQUEST_CODE, resultCall);
    }


    /**
     * Returns true when all are granted. Otherwise it requests the denied ones and returns false,
     * with the outcome arriving later under code 100.
     */
    public static boolean applyFiltratePermission(Activity activity, String... permissions) {
        return applyFiltratePermission(activity, DEFAULT_MORE, permissions);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context) {
        // The settings screen's result returns through the activity's onActivityResult with code
        // 400.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    private static boolean applyFiltratePermission(Activity activity, int requestCode, String... permissions) {
        ArrayList<String> deniedPermissions = findDeniedPermissions(activity, permissions);
        int denPerSize = deniedPermissions.size();
        if (deniedPermissions.size() == 0) {
            return true;
        }
        String[] pers = new String[denPerSize];
        for (int i = 0; i < denPerSize; i++) {
            pers[i] = deniedPermissions.get(i);
        }

        ActivityCompat.requestPermissions(activity, pers, requestCode);
        // The toast appears alongside the system dialog each time a request is made.
        Toast.makeText(activity, "请赋予相关权限,否则可能会导致软件无法使用",
                Toast.LENGTH_SHORT).show();
        return false;
    }

    private static ArrayList<String> findDeniedPermissions(Activity activity, String... permissions) {
        ArrayList<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * Checks which of the given permissions have not been granted.
     *
     * @param context
     * @param permissions
     * @return returns the permissions that have not been granted.
     */
    public static String[] checkPermission(final Activity context, final String[] permissions) {
        PackageManager pm = context.getPackageManager();
        List<String> nopermissions = new ArrayList<>();

        for (String permission : permissions) {
            // Asks PackageManager by package name, whereas findDeniedPermissions uses
            // ContextCompat. Both compare against PERMISSION_GRANTED.
            boolean hasPermission = (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                nopermissions.add(permission);
            }
        }
        return nopermissions.toArray(new String[0]);
    }


    /**
     * 申请尚未授予的权限，全部已授予时直接回调
     *
     * @param activity    传入Activity 对象
     * @param requestCode 设置请求码，用户判断是哪个权限
     */
    private static void requestPermission(final Activity activity, final String[] permissions,
                                          final int requestCode, final PermissionCallback resultCall) {
        // An empty array means everything is already granted, so no dialog is shown.
        if (permissions.length > 0) {
            // A null callback keeps whatever an earlier request stored, so that older callback
            // will receive this request's result.
            if (resultCall != null) {
                permissionCallback = resultCall;
            }
            WFPermissionUtils.permissions = permissions;
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            // With no new callback, the stored one from an earlier request is told true.
            if (resultCall == null) {
                if (permissionCallback != null) {
                    permissionCallback.callback(true);
                } else {
                    showLog("权限已获取，但是没有回调方法");
                }
            } else {
                resultCall.callback(true);
            }
        }
    }

    public static void onPermissionResult(Activity activity, int requestCode) {
        String[] noGrant = null;
        // Only code 100 is rechecked. Any other code leaves noGrant null and is logged as unknown.
        if (requestCode == REQUEST_CODE) {
            noGrant = checkPermission(activity, permissions);
        }
        if (noGrant != null) {
            // Denials are only logged here, and the callback is not called with false on this
            // path.
            if (noGrant.length > 0) {
                showLog("未授权，无法操作");
            } else {
                if (permissionCallback != null) {
                    permissionCallback.callback(true);
                } else {
                    showLog("权限已获取，但是没有回调方法");
                }
            }
        } else {
            showLog("未知权限获取: " + requestCode);
        }
    }

    /**
     * 安卓O, 判断是否有安装权限
     */
    public static void requestInstallPermissionWithO(Context context, final PermissionCallback resultCall) {
        // Below Android 8.0 (API 26) true is reported without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                // resultCall is invoked directly, so a null callback throws here.
                resultCall.callback(true);
            } else {
                // Stored so that onActivityResult can report once the settings screen returns.
                permissionCallback = resultCall;
                startInstallPermissionSettingActivity(context);
            }
        } else {
            resultCall.callback(true);
        }
    }

    /**
     * Fires only for RESULT_OK with request code 400, from the install-permission screen. A
     * callback must already be stored, or this throws NullPointerException.
     */
    @Deprecated
    public static void onActivityResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_APP_INSTALL) {
                permissionCallback.callback(true);
            }
        }
    }

    /**
     * One non-granted entry reports false once and stops. An empty grantResults, as when the
     * request is interrupted, reports false.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    if (permissionCallback != null) {
                        permissionCallback.callback(false);
                    }
                    return;
                }
            }
            if (permissionCallback == null) {
                return;
            }
            // Reached only when every entry is granted. For example, {GRANTED, GRANTED} reports
            // true.
            permissionCallback.callback(grantResults.length > 0);
        }
    }

    private static void showLog(String log) {
        Log.i("Android PermissionUtils", log);
    }


    public interface PermissionCallback {
        public abstract void callback(boolean success);
    }
}

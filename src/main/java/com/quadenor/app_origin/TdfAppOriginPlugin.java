/*
 * Serves one Flutter method channel that reports app, display and device facts and checks or
 * requests runtime permissions. The engine binding supplies the application context and messenger;
 * onAttachedToEngine stores the context and registers this object as the channel handler. The
 * activity binding supplies the Activity used for permission requests. onMethodCall dispatches on
 * the method name: getAll reads package, display, status-bar and notification data directly, the
 * notification and permission queries delegate to the static itdfAppPermission, and the
 * set*Permission calls ask the Activity for permissions and reply at once. Detaching clears the
 * stored context, channel and activity.
 */
package com.quadenor.app_origin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.quadenor.app_origin.protocol.ITDFAppPermission;

import deviceid.DeviceIdUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * TdfAppOriginPlugin
 */
public class TdfAppOriginPlugin implements FlutterPlugin,
        ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Set on engine attach and cleared on detach; every channel call reads it, so calls are only
     * served between those two events.
     */
    private Context applicationContext;
    private MethodChannel methodChannel;
    /**
     * Static and never assigned in this class, so all instances share it, and it must be set
     * before any query, notification or settings call reaches onMethodCall.
     */
    public static ITDFAppPermission itdfAppPermission;

    /**
     * Held only between activity attach and detach; requestPermission dereferences it, so the
     * set*Permission calls need an attached activity.
     */
    Activity activity;
    /**
     * Names of non-public AppOpsManager members that isNotificationEnabled looks up by reflection.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Request codes passed to requestPermissions, one per permission group; the results listener
     * registered in onAttachedToActivity never reads them back.
     */
    final int CAMERA_CODE = 1001; // 相机权限
    final int DEVICE_INFO_CODE = 1002; // 获取设备信息权限
    final int LOCATION_CODE = 1003; // 定位权限
    final int VOICE_CODE = 1004; // 语音权限
    final int STORAGE_CODE = 1005; // 存储权限

    /**
     * A configuration change detaches and then reattaches the activity; reattaching takes the
     * normal attach path, so the new Activity instance replaces the old one.
     */
    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    /**
     * Leaves the old activity reference in place; the reattach that follows overwrites it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Builds a fresh instance from the registrar's context and messenger; this path wires only
        // the channel and receives no activity binding.
        TdfAppOriginPlugin plugin = new TdfAppOriginPlugin();
        plugin.onAttachedToEngine(registrar.context(), registrar.messenger());
    }

    /**
     * Looks up the framework dimension by name because it has no public constant. An identifier of
     * 0 means the resource is absent, and the method returns 0. getDimension converts to pixels,
     * so a 24dp value at density 2.75 yields 66.0.
     */
    @SuppressLint("InternalInsetResource")
    static private double getStatusBarHeight(Context context) {
        double statusBarHeight = 0;
        Resources myResources = context.getResources();
        int idStatusBarHeight = myResources.getIdentifier("status_bar_height", "dimen", "android");
        if (idStatusBarHeight != 0) {
            try {
                statusBarHeight = context.getResources().getDimension(idStatusBarHeight);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * On API 28 and above this reads the long code, which also carries the major version in its
     * upper 32 bits; older releases only have the int versionCode.
     */
    private static long getLongVersionCode(PackageInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * Shared by the embedding callback and registerWith. The channel name must match the one the
     * Dart side opens, and setting the handler is what routes calls into onMethodCall.
     */
    private void onAttachedToEngine(Context applicationContext, BinaryMessenger messenger) {
        this.applicationContext = applicationContext;
        methodChannel = new MethodChannel(messenger, "plugins.tdf.io/package_info");
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        onAttachedToEngine(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler before dropping the channel stops the messenger from delivering
        // further calls to this detached instance.
        applicationContext = null;
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    /**
     * Reads the DEBUG flag of the app's generated BuildConfig by reflection. The class is looked
     * up under the runtime package name, so if no BuildConfig exists in a Java package of exactly
     * that name the result is false; every other lookup or access failure also yields false.
     */
    private boolean isDebug() {
        String packageName = applicationContext.getPackageName();
        try {
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getDeclaredField("DEBUG");
            // DEBUG is static, so the object passed to get is ignored.
            return (Boolean) field.get(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns 1 when the post-notification app op is allowed for this app's uid and package, and 0
     * otherwise. The op number and checkOpNoThrow are not public API, so both are fetched by
     * reflection; each reflective failure caught below falls through to 0.
     */
    public static int isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // A static field, so the argument to get is ignored; the value read is the op number
            // passed to checkOpNoThrow.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
            // MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT all give 0.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED) ? 1 : 0;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        binding.addRequestPermissionsResultListener(new PluginRegistry.RequestPermissionsResultListener() {

            @Override
            public boolean onRequestPermissionsResult(int requestCode,
                    @NonNull String[] permissions, @NonNull int[] grantResults) {
                // The results are not evaluated; the request is always reported as handled.
                return true;
            }
        });
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    /**
     * Activity.requestPermissions exists only from API 23. The call only starts the request; the
     * outcome goes to the listener registered in onAttachedToActivity, which ignores it.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Dispatches on the method name. Apart from getAll, each branch replies with a one-entry map
     * keyed by the method name, and unknown names get notImplemented. Only NameNotFoundException
     * from getPackageInfo becomes an error reply with code "Name not found"; other exceptions are
     * not caught here.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            if (call.method.equals("getAll")) {
                // Flags of 0 request only the basic PackageInfo fields, which cover the
                // versionName, version code and applicationInfo read below.
                PackageInfo info = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(),
                        0);
                DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                int densityDpi = displayMetrics.densityDpi;
                double density = displayMetrics.density;
                double fontScale = applicationContext.getResources().getConfiguration().fontScale;
                // Given in pixels, not density-independent units; dividing by density converts it
                // to Flutter logical pixels.
                double statusBarHeight = getStatusBarHeight(applicationContext);
                String packageName = applicationContext.getPackageName();
                String versionName = info.versionName;
                // For packages whose name contains this fragment, everything from the first hyphen
                // on is dropped: "2.4.0-beta-3" becomes "2.4.0".
                if (packageName != null && packageName.contains("com.elnolin.ccd") && versionName != null
                        && versionName.contains("-")) {
                    versionName = versionName.split("-")[0];
                }
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                packageInformation.put("appName", info.applicationInfo.loadLabel(
                        applicationContext.getPackageManager()).toString());
                packageInformation.put("packageName", packageName);
                packageInformation.put("version", versionName);
                // Sent as a string, so a 64-bit code reaches Dart without numeric conversion.
                packageInformation.put("buildNumber", String.valueOf(getLongVersionCode(info)));
                // A Boolean, unlike isNotificationEnabled below, which is sent as the int 1 or 0.
                packageInformation.put("isDebug", isDebug());
                packageInformation.put("widthPixels", widthPixels);
                packageInformation.put("heightPixels", heightPixels);
                packageInformation.put("densityDpi", densityDpi);
                packageInformation.put("density", density);
                packageInformation.put("fontScale", fontScale);
                packageInformation.put("statusBarHeight", statusBarHeight);
                String androidVersion = Build.VERSION.RELEASE;
                packageInformation.put("androidVersion", androidVersion);
                packageInformation.put("isNotificationEnabled", isNotificationEnabled(applicationContext));
                // Same value as androidVersion; both come from Build.VERSION.RELEASE.
                packageInformation.put("systemVersion", androidVersion);
                packageInformation.put("systemName", "android");
                packageInformation.put("systemBrand", Build.BRAND);
                packageInformation.put("deviceId", DeviceIdUtil.getDeviceId(applicationContext));
                packageInformation.put("model", Build.MODEL);
                result.success(packageInformation);
            } else if (call.method.equals("notificationCheck")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                // This branch and the delegated ones after it pass the interface's Boolean
                // straight through as the map value.
                Boolean notificationCheck = itdfAppPermission.notificationCheck();
                packageInformation.put("notificationCheck", notificationCheck);
                result.success(packageInformation);
            } else if (call.method.equals("specialPush")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                Boolean specialPush = itdfAppPermission.specialPush();
                packageInformation.put("specialPush", specialPush);
                result.success(packageInformation);
            } else if (call.method.equals("receiveNotification")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                Boolean receiveNotification = itdfAppPermission.receiveNotification();
                packageInformation.put("receiveNotification", receiveNotification);
                result.success(packageInformation);
            } else if (call.method.equals("goNotificationSettings")) {
                itdfAppPermission.goNotificationSettings();
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                packageInformation.put("goNotificationSettings", true);
                result.success(packageInformation);
            } else if (call.method.equals("setSpecialPush")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                // The Dart side must pass a bare boolean as the argument; any other type fails
                // this cast.
                itdfAppPermission.setSpecialPush((Boolean) call.arguments);
                packageInformation.put("setSpecialPush", true);
                result.success(packageInformation);
            } else if (call.method.equals("getCameraPermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();

                // These get branches only read the current state; no dialog is requested here.
                Boolean permission = itdfAppPermission.getPermission(Manifest.permission.CAMERA);

                packageInformation.put("getCameraPermission", permission);
                result.success(packageInformation);
            } else if (call.method.equals("getDevicePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();

                Boolean permission = itdfAppPermission.getPermission(Manifest.permission.READ_PHONE_STATE);

                packageInformation.put("getDevicePermission", permission);
                result.success(packageInformation);
            } else if (call.method.equals("getLocationPermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();

                Boolean permission_coarse = itdfAppPermission.getPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                Boolean permission_fine = itdfAppPermission.getPermission(Manifest.permission.ACCESS_FINE_LOCATION);

                // True only when both coarse and fine location report granted.
                packageInformation.put("getLocationPermission", permission_coarse == true && permission_fine == true);
                result.success(packageInformation);
            } else if (call.method.equals("getVoicePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();

                Boolean permission = itdfAppPermission.getPermission(Manifest.permission.RECORD_AUDIO);

                packageInformation.put("getVoicePermission", permission);
                result.success(packageInformation);
            } else if (call.method.equals("getStoragePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();

                Boolean permission_read = itdfAppPermission.getPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                Boolean permission_write = itdfAppPermission.getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // True only when both read and write storage report granted.
                packageInformation.put("getStoragePermission", permission_read == true && permission_write == true);
                result.success(packageInformation);
            } else if (call.method.equals("setCameraPermission")) {
                // Replies true as soon as the request is issued. That true means the request was
                // made, not that the permission was granted; the grant must be read with the
                // matching get call.
                requestPermission(new String[] { Manifest.permission.CAMERA }, CAMERA_CODE);

                Map<String, Object> packageInformation = new HashMap<String, Object>();
                packageInformation.put("setCameraPermission", true);
                result.success(packageInformation);
            } else if (call.method.equals("setDevicePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                requestPermission(new String[] { Manifest.permission.READ_PHONE_STATE }, DEVICE_INFO_CODE);

                packageInformation.put("setDevicePermission", true);
                result.success(packageInformation);
            } else if (call.method.equals("setLocationPermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                // Both location permissions go in a single request under LOCATION_CODE.
                String[] perms = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
                requestPermission(perms, LOCATION_CODE);

                packageInformation.put("setLocationPermission", true);
                result.success(packageInformation);
            } else if (call.method.equals("setVoicePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                requestPermission(new String[] { Manifest.permission.RECORD_AUDIO }, VOICE_CODE);

                packageInformation.put("setVoicePermission", true);
                result.success(packageInformation);
            } else if (call.method.equals("setStoragePermission")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                requestPermission(perms, STORAGE_CODE);

                packageInformation.put("setStoragePermission", true);
                result.success(packageInformation);
            } else if (call.method.equals("openPermissionSetting")) {
                Map<String, Object> packageInformation = new HashMap<String, Object>();
                itdfAppPermission.openPermissionSetting();

                packageInformation.put("openPermissionSetting", true);
                result.success(packageInformation);
            } else {
                // Reached for any method name not matched above.
                result.notImplemented();
            }
        } catch (PackageManager.NameNotFoundException e) {
            result.error("Name not found", e.getMessage(), null);
        }
    }
}

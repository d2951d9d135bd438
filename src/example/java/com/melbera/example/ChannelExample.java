/*
 * Drives Flutter method-channel plug-ins from the platform side the way Dart would, and prints
 * each reply. One FlutterEngine and one FlutterPluginBinding are shared by every plug-in attached
 * in the test. Host implementations (HostPermission, HostUser) and a saved background are
 * installed into plug-in statics before any call. Each channel is then called by name, with call()
 * idling the main looper so posted work finishes before the next call. The order is deliberate:
 * some calls happen before an activity is bound, a second plug-in is attached to a channel name
 * already in use, and the background hook is swapped between two identical calls to show its
 * effect.
 */
package com.melbera.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import background.BackgroundHelper;

import com.melbera.tdf_channel.common.TDFBasePlugin;
import com.quadenor.app_origin.TdfAppOriginPermissionPlugin;
import com.quadenor.app_origin.TdfAppOriginPlugin;
import com.quadenor.app_origin.TdfAppPermissionPlugin;
import com.quadenor.app_origin.protocol.ITDFAppPermission;
import com.quadenor.tdf_common_plugin.R;
import com.quadenor.tdf_common_plugin.TdfCommonPlugin;
import com.quadenor.tdf_language.TdfLanguagePlugin;
import com.quadenor.tdf_user_info_plugin.TdfUserInfoPlugin;
import com.quadenor.tdf_user_info_plugin.bean.TDFUser;
import com.quadenor.tdf_user_info_plugin.protocol.ITDFUser;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter engine's part: attaches the channel plug-ins, hands in what a host app hands in, and
 * sends each channel's calls as Dart would, printing the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own engine and
     * executor.
     */
    private final FlutterEngine engine = new FlutterEngine();
    private final DartExecutor dart = engine.getDartExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same binding goes to every plug-in, so all of them share this engine's executor and the
     * application context.
     */
    private final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(app, engine);

    /** An app's own plug-in on the base class, with an event name for sendEvent. */
    public static class EventPlugin extends TDFBasePlugin {
        @Override
        public String getChannelNameSuffix() {
            return "event";
        }

        /**
         * Must match the name a Dart handler is registered under: run() registers "tdf_event" and
         * expects a reply, while the call with "no_such_event" is expected never to print.
         */
        @Override
        public String getEventName() {
            return "tdf_event";
        }
    }

    /**
     * The lambda prints channel, method and reply for each reply. Idling the main looper
     * afterwards lets any work the handler posted run before call returns.
     */
    private void call(String channel, String method, Object arguments) {
        dart.sendToPlatform(channel, new MethodCall(method, arguments),
                reply -> System.out.println(channel + " " + method + " -> " + reply));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Attaches to the engine every time, but to an activity only when one is given and the plug-in
     * is ActivityAware; passing null leaves the plug-in without an activity.
     */
    private void attach(FlutterPlugin plugin, Activity activity) {
        plugin.onAttachedToEngine(binding);
        if (activity != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(activity));
        }
    }

    @Test
    public void run() {
        // setup() drives create, start and resume, so the activity is resumed when it is bound to
        // plug-ins.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the device a fixed ANDROID_ID for any plug-in that reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c3f1e2a9b7d4c60");
        // Grants both location permissions, so HostPermission.getPermission returns true for them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // One HostPermission instance is installed through two static fields and a setter, so a
        // setting changed through one plug-in is seen by the others.
        ITDFAppPermission permission = new HostPermission(app);
        TdfAppOriginPlugin.itdfAppPermission = permission;
        TdfAppPermissionPlugin.itdfAppPermission = permission;
        TdfAppOriginPermissionPlugin.setItdfAppPermission(permission);
        TdfUserInfoPlugin.setITdfUser(new HostUser());
        // Saves background index 3 and its URL; the later getBackgroundIndex and getBackgroundUrl
        // calls print what the plug-in reports.
        BackgroundHelper.save(app, 3, "https://img.example/bg3.png");

        System.out.println("== registerWith(Registrar)");
        // Only the messenger and the context are supplied, and both point at the same executor and
        // application as the FlutterPluginBinding.
        PluginRegistry.Registrar registrar = new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return dart;
            }

            @Override
            public Context context() {
                return app;
            }
        };
        // Fully qualified because two classes named TdfChannelPlugin, in different packages, are
        // attached further down.
        com.melbera.tdf_channel.TdfChannelPlugin.registerWith(registrar);
        TdfAppOriginPlugin.registerWith(registrar);
        call("tdfchnnelplugin", "getPlatformVersion", null);
        call("plugins.tdf.io/package_info", "notificationCheck", null);

        System.out.println("== a call before any activity is attached");
        TdfCommonPlugin common = new TdfCommonPlugin();
        // Attached to the engine only, so the showToast call below runs while the plug-in has no
        // activity; the activity is bound to it on the next line.
        attach(common, null);
        call("tdf_channel_method/common", "showToast", "no activity yet");
        common.onAttachedToActivity(new ActivityPluginBinding(activity));

        System.out.println("== FlutterPlugin bindings");
        attach(new com.melbera.tdf_channel.TdfChannelPlugin(), activity);
        attach(new com.melbera.tdf_channel.tdf_channel.TdfChannelPlugin(), activity);
        attach(new TdfAppOriginPlugin(), activity);
        attach(new TdfLanguagePlugin(), activity);
        attach(new TdfUserInfoPlugin(), activity);
        attach(new EventPlugin(), activity);
        // Each of the two channel names gets a known method and an unknown one, so both reply
        // paths are printed.
        for (String channel : Arrays.asList("tdfchnnelplugin", "tdf_channel")) {
            call(channel, "getPlatformVersion", null);
            call(channel, "unknownMethod", null);
        }

        String info = "plugins.tdf.io/package_info";
        call(info, "getAll", null);
        call(info, "notificationCheck", null);
        call(info, "getLocationPermission", null);
        call(info, "setCameraPermission", null);
        // Prints the permissions most recently requested through the activity by the
        // setCameraPermission call.
        System.out.println("  permission requested: "
                + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        call(info, "unknownMethod", null);

        String perm = "tdf_channel_method/permission_plugin";
        // TdfAppOriginPermissionPlugin is attached first; TdfAppPermissionPlugin is attached
        // later, and the calls made after that show which handler answers on this channel name.
        attach(new TdfAppOriginPermissionPlugin(), activity);
        for (String m : Arrays.asList("notificationCheck", "specialPush", "receiveNotification")) {
            call(perm, m, null);
        }
        // Passes a Boolean argument; through HostPermission it ends up in the specialPush field
        // that the query calls read back.
        call(perm, "setSpecialPush", true);
        call(perm, "setReceiveNotification", false);
        call(perm, "goNotificationSettings", null);
        attach(new TdfAppPermissionPlugin(), activity);
        call(perm, "notificationCheck", null);
        call(perm, "setSpecialPush", false);

        String commonChannel = "tdf_channel_method/common";
        call(commonChannel, "getBackgroundIndex", null);
        call(commonChannel, "getBackgroundUrl", null);
        // Replaces the host background source between two identical getBackgroundUrl calls, so the
        // printed URLs show the hook's effect.
        TdfCommonPlugin.setITdfBackground(() -> "https://img.example/host-bg.png");
        call(commonChannel, "getBackgroundUrl", null);
        call(commonChannel, "showToast", "保存成功");
        // Reads the text from the toast's custom view through R.id.text.
        TextView toastText = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        System.out.println("  toast shows: " + toastText.getText());
        call(commonChannel, "getSystemLanguage", null);
        call(commonChannel, "unknownMethod", null);
        // Flushes pending framework fragment transactions, so a fragment added under the tag
        // "TDFBasePlugin" by the earlier calls can be found.
        activity.getFragmentManager().executePendingTransactions();
        System.out.println("  tip dialog open: " + (activity.getFragmentManager().findFragmentByTag("TDFBasePlugin") != null));

        String language = "tdf_channel_method/language";
        call(language, "getSystemLanguage", null);
        call(language, "changeDisplayedLanguage", "zh_CN");
        // Prints the app's first configured locale and the value stored under "language" in the
        // "tdf_language" preferences, or null if none is stored.
        System.out.println("  locale now " + app.getResources().getConfiguration().getLocales().get(0)
                + ", saved " + app.getSharedPreferences("tdf_language", Context.MODE_PRIVATE).getString("language", null));
        call(language, "changeSelectedLanguage", "en_US");
        // Acts as the Dart side of this channel: it prints each call the platform sends and never
        // replies.
        dart.setDartHandler("plugins.tdf.io.app/tdf_language", (message, reply) -> {
            MethodCall c = (MethodCall) message;
            System.out.println("  Dart got " + c.method + "(" + c.arguments + ")");
        });
        // Broadcasts the language-load action with a file path; idling the main looper afterwards
        // lets any registered receiver run.
        app.sendBroadcast(new Intent("com.app.language.data.load.action").putExtra("filePath", "/data/language/zh_CN.json"));
        shadowOf(Looper.getMainLooper()).idle();

        String user = "tdf_channel_method/userInfo_plugin";
        call(user, "getUserInfo", null);
        // HostUser grants only PAY_001, so its checks pass; for the list [PAY_001, SHOP_002], open
        // yields [true, false] and lock yields [false, true].
        call(user, "getModulePermission", map("code", "PAY_001"));
        call(user, "getModulePermissionForId", map("code", "PAY_001"));
        call(user, "getModulePermissionsForLock", map("codes", Arrays.asList("PAY_001", "SHOP_002")));
        call(user, "getModulePermissionsForOpen", map("codes", Arrays.asList("PAY_001", "SHOP_002")));
        // The argument map has no "codes" key at all, only a null value under another key.
        call(user, "getModulePermissionsForOpen", map("other", null));
        call(user, "updateUserInfo", map("userName", "李四"));
        call(user, "getUserInfo", null);
        call(user, "isMallRetail", null);
        call(user, "logout", null);

        System.out.println("== sendEvent");
        // Replies with "Dart saw " plus the message, which sendEvent's callback prints below.
        dart.setDartHandler("tdf_event", (message, reply) -> reply.reply("Dart saw " + message));
        TDFBasePlugin.sendEvent("tdf_event", "cart changed", data -> System.out.println("  event reply: " + data));
        TDFBasePlugin.sendEvent("no_such_event", "ignored", data -> System.out.println("  never printed"));
    }

    /**
     * HashMap accepts a null value, which the "other" key above depends on.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The host app's permission access: real permission checks, settings kept in fields. */
    static class HostPermission implements ITDFAppPermission {
        /**
         * specialPush starts false and receiveNotification starts true; the set calls overwrite
         * them.
         */
        private final Context context;
        private boolean specialPush;
        private boolean receiveNotification = true;

        HostPermission(Context context) {
            this.context = context;
        }

        /**
         * Only a return value of 1 counts as enabled; any other value gives false.
         */
        @Override public Boolean notificationCheck() { return TdfAppOriginPlugin.isNotificationEnabled(context) == 1; }
        @Override public Boolean specialPush() { return specialPush; }
        @Override public Boolean receiveNotification() { return receiveNotification; }
        @Override public void goNotificationSettings() { System.out.println("  host opens the notification settings"); }
        @Override public void setSpecialPush(Boolean open) { specialPush = open; }
        @Override public void setReceiveNotification(Boolean open) { receiveNotification = open; }
        /**
         * 0 is PackageManager.PERMISSION_GRANTED, so only granted permissions return true.
         */
        @Override public Boolean getPermission(String permission) { return context.checkSelfPermission(permission) == 0; }
        @Override public void openPermissionSetting() { System.out.println("  host opens the permission settings"); }
    }

    /** The host app's signed-in user. */
    static class HostUser implements ITDFUser {
        private final TDFUser user = new TDFUser();
        /**
         * The mutable list holds only PAY_001; every permission answer below is derived from it.
         */
        private final List<String> granted = new ArrayList<>(Arrays.asList("PAY_001"));

        HostUser() {
            user.setUserId("u-1001");
            user.setEntityId("e-2002");
            user.setUserName("张三");
            user.setShopName("示例门店");
            user.setSuperUser(true);
        }

        /**
         * Returns the code itself when it is granted, otherwise an empty string.
         */
        @Override public String getModulePermissionForActionCode(String actionCode) { return granted.contains(actionCode) ? actionCode : ""; }
        /**
         * One Boolean per code, in input order; the lock variant below is its negation for each
         * code.
         */
        @Override public List<Boolean> getModulePermissionsForOpen(List<String> ac) { List<Boolean> r = new ArrayList<>(); for (String c : ac) r.add(granted.contains(c)); return r; }
        @Override public List<Boolean> getModulePermissionsForLock(List<String> ac) { List<Boolean> r = new ArrayList<>(); for (String c : ac) r.add(!granted.contains(c)); return r; }
        @Override public boolean moduleAuthLock(String actionCode) { return !granted.contains(actionCode); }
        @Override public boolean isMallRetail() { return false; }
        @Override public TDFUser getTDFUser() { return user; }
        @Override public void logout() { System.out.println("  host signs the user out"); }
        /**
         * Only the "userName" key changes anything; a value under it that is not a String throws
         * ClassCastException.
         */
        @Override public void updateUser(String key, Object obj) { if ("userName".equals(key)) user.setUserName((String) obj); }
    }
}

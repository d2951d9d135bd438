/*
 * Drives Flutter channel plugins through a real FlutterEngine under Robolectric, playing Dart's
 * side of each channel. Each test attaches a plugin with attach(), sends a MethodCall with call(),
 * and checks the reply; only() asserts there is exactly one and reads the status and data of its
 * wrapped map. Plugins keep some state in static fields, so reset() clears them after every test
 * so that no test depends on the order in which tests run.
 */
package com.melbera.tdf_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import background.BackgroundHelper;

import com.melbera.tdf_channel.common.TDFBasePlugin;
import com.melbera.tdf_channel.event.TDFEvent;
import com.quadenor.app_origin.TdfAppOriginPermissionPlugin;
import com.quadenor.app_origin.TdfAppOriginPlugin;
import com.quadenor.app_origin.TdfAppPermissionPlugin;
import com.quadenor.tdf_common_plugin.TdfCommonPlugin;
import com.quadenor.tdf_language.TdfLanguagePlugin;
import com.quadenor.tdf_user_info_plugin.TdfUserInfoPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {
    /**
     * JUnit creates a fresh test object for each test method, so every test gets its own engine
     * and a newly set-up Activity; only static state is shared between tests.
     */
    private final FlutterEngine engine = new FlutterEngine();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Answers twice, to see that only the first answer is sent. */
    public static class TwiceAnsweringPlugin extends TDFBasePlugin {
        @Override
        public String getChannelNameSuffix() {
            // The test reaches this plugin on the channel "tdf_channel_method/" followed by this
            // suffix.
            return "twice";
        }

        @Override
        public String getEventName() {
            return "twice_event";
        }

        public void answer(TDFEvent event) {
            event.callback.success("first");
            // If this second reply got through, call() would collect two replies and only() would
            // fail its size check.
            event.callback.error("second");
        }
    }

    @After
    public void reset() {
        // These are statics, so without clearing them a plugin registered or an interface set in
        // one test would still be seen by the next.
        TDFBasePlugin.eventMap.clear();
        TdfCommonPlugin.setITdfBackground(null);
        TdfAppPermissionPlugin.itdfAppPermission = null;
        TdfUserInfoPlugin.setITdfUser(null);
    }

    /**
     * Binds the plugin to this test's application and engine, and optionally to the set-up
     * Activity; passing true for a plugin that is not ActivityAware fails the cast. The generic
     * return keeps the concrete type, so a caller can attach an Activity itself later.
     */
    private <T extends FlutterPlugin> T attach(T plugin, boolean withActivity) {
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine));
        if (withActivity) ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(activity));
        return plugin;
    }

    /**
     * Sends the call as if it came from Dart and collects every reply; the main looper is idled
     * first because replies are delivered through it, and the list could otherwise still be empty.
     */
    private List<MethodChannel.Outcome> call(String channel, String method, Object arguments) {
        List<MethodChannel.Outcome> replies = new ArrayList<>();
        engine.getDartExecutor().sendToPlatform(channel, new MethodCall(method, arguments),
                reply -> replies.add((MethodChannel.Outcome) reply));
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    /**
     * Asserts exactly one reply, casts its value to the wrapped map and checks its status. A
     * notImplemented or unwrapped reply would fail the cast, so those cases read kind or value
     * directly.
     */
    private static Map<?, ?> only(List<MethodChannel.Outcome> replies, String status) {
        assertEquals(1, replies.size());
        Map<?, ?> wrapped = (Map<?, ?>) replies.get(0).value;
        assertEquals(status, wrapped.get("status"));
        return wrapped;
    }

    @Test
    public void aCallIsAnsweredOnceAndEventsReachDart() {
        attach(new TwiceAnsweringPlugin(), true);
        assertEquals("first", only(call("tdf_channel_method/twice", "answer", null), "kTDFChannelBaseSuccessed").get("data"));

        // The Dart side answers each event with the message prefixed by "dart:", so "ping" comes
        // back as "dart:ping".
        engine.getDartExecutor().setDartHandler("twice_event", (message, reply) -> reply.reply("dart:" + message));
        List<Object> got = new ArrayList<>();
        TDFBasePlugin.sendEvent("twice_event", "ping", got::add);
        // No plugin registered this name, so the test expects its callback never to run and the
        // list to hold just the one answer.
        TDFBasePlugin.sendEvent("unknown_event", "ping", got::add);
        assertEquals(Collections.singletonList("dart:ping"), got);
    }

    @Test
    public void unknownMethodIsNotImplementedAndOpensTheTip() {
        attach(new TdfCommonPlugin(), true);
        List<MethodChannel.Outcome> replies = call("tdf_channel_method/common", "noSuchMethod", null);
        assertEquals("notImplemented", replies.get(0).kind);
        // Fragment transactions are committed later; executing them now lets the lookup find the
        // tip fragment the plugin added under the tag "TDFBasePlugin".
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("TDFBasePlugin"));
    }

    @Test
    public void wrongArgumentTypeIsNotImplementedWithoutActivity() {
        attach(new TdfUserInfoPlugin(), false);
        // getModulePermission is given a String argument; the test expects notImplemented, and the
        // call must still be answered with no Activity attached.
        assertEquals("notImplemented", call("tdf_channel_method/userInfo_plugin", "getModulePermission", "code").get(0).kind);
    }

    @Test
    public void commonPluginNeedsAnActivityAndPrefersTheHostBackground() {
        TdfCommonPlugin common = attach(new TdfCommonPlugin(), false);
        only(call("tdf_channel_method/common", "showToast", "hi"), "kTDFChannelBaseFailure");
        only(call("tdf_channel_method/common", "getBackgroundIndex", null), "kTDFChannelBaseFailure");

        common.onAttachedToActivity(new ActivityPluginBinding(activity));
        BackgroundHelper.save(app, 2, "saved.png");
        assertEquals(2, only(call("tdf_channel_method/common", "getBackgroundIndex", null), "kTDFChannelBaseSuccessed").get("data"));
        assertEquals("saved.png", only(call("tdf_channel_method/common", "getBackgroundUrl", null), "kTDFChannelBaseSuccessed").get("data"));
        // Once a host background interface is set, its URL "host.png" wins over the stored
        // "saved.png".
        TdfCommonPlugin.setITdfBackground(() -> "host.png");
        assertEquals("host.png", only(call("tdf_channel_method/common", "getBackgroundUrl", null), "kTDFChannelBaseSuccessed").get("data"));

        // A null message is shown too: String.valueOf turns it into the text "null", which is what
        // the toast must display.
        for (String message : new String[] {"saved", null}) {
            only(call("tdf_channel_method/common", "showToast", message), "kTDFChannelBaseSuccessed");
            TextView text = org.robolectric.shadows.ShadowToast.getLatestToast().getView()
                    .findViewById(com.quadenor.tdf_common_plugin.R.id.text);
            assertEquals(String.valueOf(message), text.getText().toString());
        }
    }

    @Test
    public void missingHostInterfacesAnswerFalseOrNull() {
        // No host interface is set here because reset() leaves them null, so settings navigation
        // fails, the notification check answers false and user info holds a user_id key with a
        // null value.
        attach(new TdfAppOriginPermissionPlugin(), true);
        only(call("tdf_channel_method/permission_plugin", "goNotificationSettings", null), "kTDFChannelBaseFailure");
        attach(new TdfAppPermissionPlugin(), true);
        only(call("tdf_channel_method/permission_plugin", "goNotificationSettings", null), "kTDFChannelBaseFailure");
        assertEquals(false, only(call("tdf_channel_method/permission_plugin", "notificationCheck", null), "kTDFChannelBaseSuccessed").get("data"));
        attach(new TdfUserInfoPlugin(), true);
        Map<?, ?> info = (Map<?, ?>) only(call("tdf_channel_method/userInfo_plugin", "getUserInfo", null), "kTDFChannelBaseSuccessed").get("data");
        assertTrue(info.containsKey("user_id"));
        assertNull(info.get("user_id"));
    }

    @Test
    public void appOriginPluginReportsThePackageAndRequestsPermissions() {
        attach(new TdfAppOriginPlugin(), true);
        // This channel replies with the map itself, not the status-and-data wrapper, so only() is
        // not used; deviceId is checked for presence only.
        Map<?, ?> all = (Map<?, ?>) call("plugins.tdf.io/package_info", "getAll", null).get(0).value;
        assertEquals(app.getPackageName(), all.get("packageName"));
        assertEquals("android", all.get("systemName"));
        assertEquals(true, all.get("isDebug"));
        assertTrue(all.containsKey("deviceId"));

        assertEquals("success", call("plugins.tdf.io/package_info", "setCameraPermission", null).get(0).kind);
        // The shadow Activity records permission requests, so the CAMERA request made by the
        // plugin can be checked without a dialog.
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void afterAConfigChangeThePluginsUseTheNewActivity() {
        TdfAppOriginPlugin origin = attach(new TdfAppOriginPlugin(), true);
        TdfCommonPlugin common = attach(new TdfCommonPlugin(), true);
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        // Each plugin is detached for a configuration change and reattached to the recreated
        // Activity; the checks below show later work goes to the new Activity, not the first.
        for (ActivityAware plugin : new ActivityAware[] {origin, common}) {
            plugin.onDetachedFromActivityForConfigChanges();
            plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(recreated));
        }
        call("plugins.tdf.io/package_info", "setCameraPermission", null);
        assertNotNull(shadowOf(recreated).getLastRequestedPermission());
        call("tdf_channel_method/common", "noSuchMethod", null);
        recreated.getFragmentManager().executePendingTransactions();
        assertNotNull(recreated.getFragmentManager().findFragmentByTag("TDFBasePlugin"));
    }

    @Test
    public void languageChangesTheLocaleAndRelaysLoadedData() {
        attach(new TdfLanguagePlugin(), true);
        // Switching to "zh_CN" changes the application's locale, so the framework's cancel string
        // resolves in Chinese, and stores the code in the "tdf_language" preferences under
        // "language".
        only(call("tdf_channel_method/language", "changeDisplayedLanguage", "zh_CN"), "kTDFChannelBaseSuccessed");
        assertEquals("zh_CN", app.getResources().getConfiguration().getLocales().get(0).toString());
        assertEquals("取消", app.getString(android.R.string.cancel));
        assertEquals("zh_CN", app.getSharedPreferences("tdf_language", 0).getString("language", null));
        only(call("tdf_channel_method/language", "changeDisplayedLanguage", "en"), "kTDFChannelBaseSuccessed");
        assertEquals("en", String.valueOf(app.getResources().getConfiguration().getLocales().get(0)));
        com.quadenor.tdf_common_plugin.utils.LanguageUtil.changeAppLanguage(app, "zh");
        assertEquals("zh_CN", app.getResources().getConfiguration().getLocales().get(0).toString());
        only(call("tdf_channel_method/language", "changeSelectedLanguage", "en_US"), "kTDFChannelBaseFailure");

        List<Object> loaded = new ArrayList<>();
        engine.getDartExecutor().setDartHandler("plugins.tdf.io.app/tdf_language",
                (message, reply) -> loaded.add(((MethodCall) message).method + ":" + ((MethodCall) message).arguments));
        // The broadcast carries the path of loaded language data; after idling, the plugin must
        // have relayed it once to Dart as "_languageLoaded" with the path as argument.
        app.sendBroadcast(new Intent("com.app.language.data.load.action").putExtra("filePath", "/lang.json"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("_languageLoaded:/lang.json"), loaded);
    }
}

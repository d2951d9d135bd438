package com.melbera.tdf_channel.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import c8.j_2;
import c8.k_2;
import c8.r_2;

import com.melbera.tdf_channel.action.Action1;
import com.melbera.tdf_channel.callback.TDFPluginCallback;
import com.melbera.tdf_channel.event.TDFEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import t7.a_2;

import u7.c_2;

/**
 * Base for channel plugins: a subclass handles a call by declaring a method named after it that
 * takes a TDFEvent, and replies through event.callback.
 */
public abstract class TDFBasePlugin implements a_2, k_2.c_2, u7.a_2 {

    private static final String TAG = "TDFBasePlugin";

    private final String channelNamePrefix = "tdf_channel_method";

    /**
     * Static and shared by every plugin, keyed by event name; a later plugin with the same name
     * replaces the earlier entry.
     */
    public static Map<String, c8.a_2<Object>> eventMap = new HashMap<>();

    public Context context;

    public WeakReference<Activity> weakActivity;

    //获取后缀
    public abstract String getChannelNameSuffix();

    //获取event name
    public String getEventName() {
        // Returning null or an empty name means no event is registered in onAttachedToEngine.
        return null;
    }

    public final String getChannelName() {
        // For example, the suffix "user" gives "tdf_channel_method/user".
        return channelNamePrefix + "/" + getChannelNameSuffix();
    }

    public static void sendEvent(String eventName, Object event, Action1<Object> callback) {
        // For an unregistered name the event is only logged and callback is never called.
        if (eventMap.containsKey(eventName)) {
            c8.a_2.e_2<Object> event_reply_callback = new c8.a_2.e_2<Object>() {
                @Override
                public void reply(Object data) {
                    if (callback != null) {
                        callback.call(data);
                    }
                }
            };
            eventMap.get(eventName).d(event, event_reply_callback);
        } else {
            Log.e(TAG, "原生未定义eventName为" + eventName + "的Plugin");
        }
    }

    @Override
    public void onAttachedToActivity(c_2 activityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity");
        Log.d(TAG, activityPluginBinding.d().toString());
        Log.d(TAG, String.valueOf(activityPluginBinding.d().hashCode()));
        // Held weakly so the plugin does not keep the activity alive; onDetachedFromActivity drops
        // it.
        weakActivity = new WeakReference<>(activityPluginBinding.d());
    }

    @Override
    public void onAttachedToEngine(a_2.b_2 flutterPluginBinding) {
        //获取全局context
        context = flutterPluginBinding.a();
        final k_2 channel = new k_2(flutterPluginBinding.b(), getChannelName());
        channel.e(this);

        // getEventName() is called again at each use, so it should return the same value every
        // time.
        if (getEventName() != null && !getEventName().isEmpty()) {
            c8.a_2<Object> event = new c8.a_2<>(flutterPluginBinding.b(), getEventName(), new r_2());
            eventMap.put(getEventName(), event);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity");
        if (weakActivity != null) {
            weakActivity = null;
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges");
    }

    @Override
    public void onDetachedFromEngine(a_2.b_2 binding) {
    }

    @Override
    public final void onMethodCall(
            j_2 call, k_2.d_2 result) {

        String method = call.a;

        final TDFEvent event = new TDFEvent();
        event.arguments = call.b;
        final k_2.d_2 result0 = result;

        // Both callbacks check and set isReply, so only the first success or error is sent and
        // later ones are ignored. A failure still goes through result0.success, with status
        // kTDFChannelBaseFailure.
        event.callback = new TDFPluginCallback() {
            @Override
            public void error(Object errorMsg) {
                if (!event.isReply) {
                    event.isReply = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "kTDFChannelBaseFailure");
                    map.put("data", errorMsg);
                    result0.success(map);
                }
            }

            @Override
            public void success(Object data) {
                if (!event.isReply) {
                    event.isReply = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "kTDFChannelBaseSuccessed");
                    map.put("data", data);
                    result0.success(map);
                }
            }
        };

        try {
            try {
                // 按方法名反射调用子类中参数为TDFEvent的方法
                Method methodWrapper = this.getClass().getDeclaredMethod(method, TDFEvent.class);
                methodWrapper.setAccessible(true);
                methodWrapper.invoke(this, event);
                // Returning here skips result0.b(), so the invoked method must reply through
                // event.callback itself.
                return;
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "NoSuchMethodException:" + e.toString());
                showTip(e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "IllegalAccessException:" + e.toString());
                showTip(e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "InvocationTargetException:" + e.toString());
                showTip(e);
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.toString());
                showTip(e);
            }
            // Reached only when the lookup or the invocation above threw.
            result0.b();
        } finally {
            Log.e(TAG, "finally");
        }
    }

    private void showTip(Exception e) {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(c_2 binding) {
        Log.d(TAG, "onReattachedToActivityForConfigChanges");
        Log.d(TAG, binding.d().toString());
        Log.d(TAG, String.valueOf(binding.d().hashCode()));
    }
}

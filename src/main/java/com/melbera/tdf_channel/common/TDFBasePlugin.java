/*
 * Base class for Flutter plugins that route method-channel calls by name to subclass methods via
 * reflection. On engine attach it registers a method channel named prefix/suffix with itself as
 * handler. If the subclass supplies an event name, it also creates a message channel and stores it
 * in the static eventMap so sendEvent can push messages to Dart. onMethodCall wraps the arguments
 * and a one-shot reply callback into a TDFEvent and invokes the subclass method that takes it.
 * When that fails, it answers notImplemented and shows an error dialog on the weakly held current
 * activity.
 */
package com.melbera.tdf_channel.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melbera.tdf_channel.action.Action1;
import com.melbera.tdf_channel.callback.TDFPluginCallback;
import com.melbera.tdf_channel.event.TDFEvent;
import com.melbera.tdf_channel.tip.UnImplementDialog;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class TDFBasePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private static final String TAG = "TDFBasePlugin";

    private final String channelNamePrefix = "tdf_channel_method";

    /**
     * Static, so it is shared by every plugin instance and engine in the process. It is keyed by
     * event name, and a later registration under the same name replaces the earlier channel.
     */
    public static Map<String, BasicMessageChannel<Object>> eventMap = new HashMap<>();

    public Context context;

    /**
     * Weak, so the plugin does not keep an activity alive. It is null before the first attach and
     * after a full detach.
     */
    public WeakReference<Activity> weakActivity;

    //获取后缀
    public abstract String getChannelNameSuffix();

    //获取event name
    public String getEventName() {
        // Returning null or empty means no event channel is registered. The override should return
        // the same value on every call, because attach and detach look it up separately.
        return null;
    }

    public final String getChannelName() {
        // For example, suffix "user" gives "tdf_channel_method/user"; the Dart side must use the
        // same name.
        return channelNamePrefix + "/" + getChannelNameSuffix();
    }

    public static void sendEvent(String eventName, Object event, Action1<Object> callback) {
        // An unregistered name is only logged, and the callback is never called. Otherwise Dart's
        // reply, which may be null, is passed to the callback if one was given.
        if (eventMap.containsKey(eventName)) {
            BasicMessageChannel.Reply<Object> reply = new BasicMessageChannel.Reply<Object>() {
                @Override
                public void reply(Object data) {
                    if (callback != null) {
                        callback.call(data);
                    }
                }
            };
            eventMap.get(eventName).send(event, reply);
        } else {
            Log.e(TAG, "原生未定义eventName为" + eventName + "的Plugin");
        }
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        Log.d(TAG, "onAttachedToActivity");
        Log.d(TAG, activityPluginBinding.getActivity().toString());
        Log.d(TAG, String.valueOf(activityPluginBinding.getActivity().hashCode()));
        weakActivity = new WeakReference<>(activityPluginBinding.getActivity());
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        //获取全局context
        context = flutterPluginBinding.getApplicationContext();
        final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), getChannelName());
        // With this plugin as handler, every call on the channel arrives at onMethodCall.
        channel.setMethodCallHandler(this);

        if (getEventName() != null && !getEventName().isEmpty()) {
            BasicMessageChannel<Object> event = new BasicMessageChannel<>(flutterPluginBinding.getBinaryMessenger(), getEventName(), new StandardMessageCodec());
            eventMap.put(getEventName(), event);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        Log.d(TAG, "onDetachedFromActivity");
        // Cleared so showTip cannot reach a finished activity. A detach for a config change keeps
        // the old reference until onReattachedToActivityForConfigChanges replaces it.
        if (weakActivity != null) {
            weakActivity = null;
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "onDetachedFromActivityForConfigChanges");
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Removes by the current event name. A plugin with no event name removes nothing because
        // none was put.
        eventMap.remove(getEventName());
    }

    @Override
    public final void onMethodCall(
            MethodCall call, MethodChannel.Result result) {

        String method = call.method;

        final TDFEvent event = new TDFEvent();
        event.arguments = call.arguments;

        // Both callbacks check and set isReply, so only the first success or error is sent and
        // later ones are ignored. A failure still goes through result.success, with status
        // kTDFChannelBaseFailure.
        event.callback = new TDFPluginCallback() {
            @Override
            public void error(Object errorMsg) {
                if (!event.isReply) {
                    event.isReply = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "kTDFChannelBaseFailure");
                    map.put("data", errorMsg);
                    result.success(map);
                }
            }

            @Override
            public void success(Object data) {
                if (!event.isReply) {
                    event.isReply = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("status", "kTDFChannelBaseSuccessed");
                    map.put("data", data);
                    result.success(map);
                }
            }
        };

        try {
            try {
                // 按方法名反射调用子类中参数为TDFEvent的方法
                Method methodWrapper = this.getClass().getDeclaredMethod(method, TDFEvent.class);
                methodWrapper.setAccessible(true);
                methodWrapper.invoke(this, event);
                // Returning here skips result.notImplemented(), so the invoked method must reply through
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
            // Reached only when the lookup or the invocation above threw. A method that replied
            // before it threw has answered already.
            if (!event.isReply) result.notImplemented();
        } finally {
            Log.e(TAG, "finally");
        }
    }

    private void showTip(Exception e) {
        // Shown on the attached activity only; with none attached the error is just logged.
        Activity activity = weakActivity == null ? null : weakActivity.get();
        if (activity == null) {
            return;
        }
        // The dialog shows the wrapper's class name as the type and the cause as the text. So a
        // throw inside the target reads "InvocationTargetException" with the inner error as its
        // description.
        Throwable cause = e.getCause() != null ? e.getCause() : e;
        new UnImplementDialog()
                .setChannelSuffix(getChannelNameSuffix())
                .setExceptionContent(e.getClass().getSimpleName())
                .setTipContent(cause.toString())
                .show(activity.getFragmentManager(), TAG);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Log.d(TAG, "onReattachedToActivityForConfigChanges");
        Log.d(TAG, binding.getActivity().toString());
        Log.d(TAG, String.valueOf(binding.getActivity().hashCode()));
        // Points at the new activity instance created by the configuration change.
        weakActivity = new WeakReference<>(binding.getActivity());
    }
}

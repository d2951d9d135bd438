/*
 * Flutter plugin that exposes language switching and the system language to Dart, and tells Dart
 * when language data finishes loading. On attach it registers a LanguageUpdateReceiver and points
 * the receiver's static callback at a MethodChannel call named _languageLoaded. On detach it
 * unregisters the receiver and clears both. The event handlers resolve tags through LanguageUtil
 * and reply through the event's callback; changeDisplayedLanguage also applies the chosen locale
 * to the context's resources.
 */
package com.quadenor.tdf_language;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import io.flutter.plugin.common.MethodChannel;

import com.quadenor.tdf_language.util.LanguageUtil;
import com.melbera.tdf_channel.common.TDFBasePlugin;
import com.melbera.tdf_channel.event.TDFEvent;

import ja.LanguageStorage;
import ja.LogUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class TdfLanguagePlugin extends TDFBasePlugin {
    /**
     * Used only for outgoing _languageLoaded calls; this class never sets a handler on it other
     * than null.
     */
    private static final String LANGUAGE_METHOD_CHANNEL_NAME = "plugins.tdf.io.app/tdf_language";
    private MethodChannel methodChannel;
    private LanguageUpdateReceiver languageUpdateReceiver;

    @Override
    public String getChannelNameSuffix() {
        return "language";
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onAttachedToEngine(binding);
        // The receiver is registered before the channel exists. Its callback reads the
        // methodChannel field only when a broadcast arrives, not when the lambda is created.
        initLanguageReceiver(binding);
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), LANGUAGE_METHOD_CHANNEL_NAME);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onDetachedFromEngine(binding);
        if (languageUpdateReceiver != null) {
            LogUtil.log("TdfLanguagePlugin","unregisterReceiver");
            binding.getApplicationContext().unregisterReceiver(languageUpdateReceiver);
        }
        // The field is static, so it must be cleared here or the receiver would keep calling into
        // this detached instance.
        LanguageUpdateReceiver.iLanguageNotification = null;
        methodChannel.setMethodCallHandler(null);
        methodChannel = null;
    }

    void initLanguageReceiver(FlutterPlugin.FlutterPluginBinding binding) {
        languageUpdateReceiver = new LanguageUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.app.language.data.load.action");
        try {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                binding.getApplicationContext().registerReceiver(languageUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                binding.getApplicationContext().registerReceiver(languageUpdateReceiver, intentFilter);
            }
        }catch (Exception e){
            // Registration failures are only logged. Attach still proceeds, and the callback below
            // is still installed.
            LogUtil.log("TdfLanguagePlugin",e.toString());
        }

        LanguageUpdateReceiver.iLanguageNotification = (filePath) -> methodChannel.invokeMethod("_languageLoaded",filePath);
    }

    /**
     * 改变显示语言
     */
    public void changeDisplayedLanguage(TDFEvent event) {
        try {
            // A null argument throws here and is answered through the error branch below.
            String selectLanguage = event.arguments.toString();
            // An empty choice falls back to the supported system tag, e.g. a device set to fr_FR
            // gives en_US.
            if(selectLanguage.isEmpty()) selectLanguage = LanguageUtil.getSupportLanguage();
            // setLocale sets the layout direction from the locale as well.
            LanguageUtil.changeAppLanguage(context, selectLanguage);
            // The tag passed here is the chosen or resolved string, not the Locale that
            // changeAppLanguage finally applied.
            LanguageStorage.save(context, selectLanguage);
            event.callback.success(true);
        } catch (Exception e) {
            LogUtil.error(e.toString());
            event.callback.error("");
        }
    }

    public void changeSelectedLanguage(TDFEvent event) {
        event.callback.error("");
    }

    /**
     * 获取系统的当前语言
     */
    public void getSystemLanguage(TDFEvent event) {
        // Example: a device set to de_DE answers de_DE, and one set to pt_BR answers en_US.
        String supportLanguage = LanguageUtil.getSupportLanguage();
        event.callback.success(supportLanguage);
    }
}

/*
 * Answers Flutter method calls on the "tdfchnnelplugin" channel. getPlatformVersion returns
 * "Android " followed by the OS release string, and every other method gets notImplemented.
 * onAttachedToEngine and the older registerWith path each build the channel locally and install a
 * fresh plugin instance as its handler, rather than this one. onDetachedFromEngine does nothing,
 * so the handler is never cleared.
 */
package com.melbera.tdf_channel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar

/** TdfChannelPlugin */
class TdfChannelPlugin: FlutterPlugin, MethodCallHandler {

    /**
     * onAttachedToEngine: called when the plugin is attached to a FlutterEngine.
     * onDetachedFromEngine: called when the plugin is removed from the FlutterEngine.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel uses the engine's dartExecutor as its messenger, and no reference to it is
        // kept.
        val channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "tdfchnnelplugin")
        channel.setMethodCallHandler(TdfChannelPlugin())
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${android.os.Build.VERSION.RELEASE}")
        } else {
            result.notImplemented()
        }
    }

    companion object {
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            // The Registrar's messenger serves the same channel name, so both registration paths
            // reach the same handler logic.
            val channel = MethodChannel(registrar.messenger(), "tdfchnnelplugin")
            channel.setMethodCallHandler(TdfChannelPlugin())
        }
    }
}

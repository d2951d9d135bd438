package com.melbera.tdf_channel.tdf_channel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** TdfChannelPlugin */
class TdfChannelPlugin: FlutterPlugin, MethodCallHandler {
  // The MethodChannel that will the communication between Flutter and native Android
  //
  // This local reference serves to register the plugin with the Flutter Engine and unregister it
  // when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The name must match the Dart side. It differs from "tdfchnnelplugin", so the two plugins
    // never receive each other's calls.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "tdf_channel")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Stops the engine routing calls here after detach. channel is lateinit, so detaching before
    // attach would throw.
    channel.setMethodCallHandler(null)
  }
}

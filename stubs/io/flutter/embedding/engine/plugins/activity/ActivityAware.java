/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}

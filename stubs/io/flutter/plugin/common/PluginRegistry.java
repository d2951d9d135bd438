/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {

    /** The older registration route: what a plug-in's registerWith gets. */
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

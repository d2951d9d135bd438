/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

/**
 * An in-process messenger: keeps the platform side's handler of each channel by name, and the
 * Dart side's, which the host's part sets in place of Dart code.
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, MessageHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) platformHandlers.remove(channel);
        else platformHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message, Reply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    /** Sets (or with null removes) the Dart side's handler of a channel. */
    public void setDartHandler(String channel, MessageHandler handler) {
        if (handler == null) dartHandlers.remove(channel);
        else dartHandlers.put(channel, handler);
    }

    /** Sends a message from the Dart side to the platform side's handler of a channel. */
    public void sendToPlatform(String channel, Object message, Reply callback) {
        deliver(platformHandlers.get(channel), message, callback);
    }

    private static void deliver(MessageHandler handler, Object message, Reply callback) {
        Reply reply = callback != null ? callback : r -> { };
        // As in the engine, a message to a channel with no handler is answered with null.
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, reply);
    }
}

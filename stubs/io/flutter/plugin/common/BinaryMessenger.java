/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.plugin.common;

/** The pipe between the platform side and the Dart side. */
public interface BinaryMessenger {

    /** Receives a message sent to a channel and answers it through the reply. */
    interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    interface Reply {
        void reply(Object reply);
    }

    /** Sets (or with null removes) the platform side's handler of a channel. */
    void setMessageHandler(String channel, MessageHandler handler);

    /** Sends a message from the platform side to the Dart side's handler of a channel. */
    void send(String channel, Object message, Reply callback);
}

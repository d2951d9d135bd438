/*
 * Stand-in for the Flutter engine, the host program that loads these plug-ins (no registry serves it).
 * Objects pass through as they are: there is no byte codec.
 */
package io.flutter.plugin.common;

/** Names the type of a channel's messages; the stand-in passes them through unencoded. */
public interface MessageCodec<T> {
}

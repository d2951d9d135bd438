/*
 * A callback that takes one value of type T and returns nothing.
 */
package com.melbera.tdf_channel.action;

public interface Action1<T> {
    void call(T t);
}

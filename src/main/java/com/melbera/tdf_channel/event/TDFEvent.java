package com.melbera.tdf_channel.event;

import androidx.annotation.Nullable;

import com.melbera.tdf_channel.callback.TDFPluginCallback;

/**
 * One channel call handed to a plugin method: its arguments, the callback that answers it, and
 * whether an answer was sent already.
 */
public class TDFEvent {
    @Nullable
    public Object arguments;
    public TDFPluginCallback callback;
    public boolean isReply;
}

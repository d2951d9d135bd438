package com.melbera.tdf_channel.callback;

/**
 * Answers one channel call.
 */
public interface TDFPluginCallback {
    void success(Object data);

    void error(Object errorMsg);
}

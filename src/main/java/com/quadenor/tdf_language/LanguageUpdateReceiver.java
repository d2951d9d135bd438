/*
 * Forwards a language-data-loaded broadcast to one static callback, passing along the intent's
 * filePath extra.
 */
package com.quadenor.tdf_language;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ja.LogUtil;

import java.util.Objects;

public class LanguageUpdateReceiver extends BroadcastReceiver {
    /**
     * Set and cleared by TdfLanguagePlugin. While it is null, matching broadcasts are ignored.
     */
    protected static ILanguageNotification iLanguageNotification;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), "com.app.language.data.load.action") && iLanguageNotification != null) {
            LogUtil.log("LocaleChangeReceiver","Language load");
            // Null when the sender put no filePath extra.
            String filePath = intent.getStringExtra("filePath");
            iLanguageNotification.languageSourcesLoadComplete(filePath);
        }
    }
}

/*
 * Answers notification and special-push events on a TDF channel by delegating to its own static
 * itdfAppPermission, which is separate from the field of the same name in TdfAppOriginPlugin, so
 * each must be set on its own. Queries reply with the interface's Boolean and fall back to false
 * on any exception; actions reply true, or an error with an empty message when the delegate
 * throws.
 */
package com.quadenor.app_origin;

import com.quadenor.app_origin.protocol.ITDFAppPermission;
import com.melbera.tdf_channel.common.TDFBasePlugin;
import com.melbera.tdf_channel.event.TDFEvent;

public class TdfAppPermissionPlugin extends TDFBasePlugin {
    /**
     * Must be assigned before any handler runs; a null value sends every handler down its
     * exception path.
     */
    public static ITDFAppPermission itdfAppPermission;

    @Override
    public String getChannelNameSuffix() {
        return "permission_plugin";
    }

    /**
     * A failed check is reported as false rather than as an error, so the caller cannot tell a
     * failure from a negative answer.
     */
    private void notificationCheck(TDFEvent tdfEvent) {
        try {
            final Boolean res = itdfAppPermission.notificationCheck();
            tdfEvent.callback.success(res);
        } catch (Exception e) {
            tdfEvent.callback.success(false);
            e.printStackTrace();
        }
    }

    private void specialPush(TDFEvent tdfEvent) {
        try {
            final Boolean res = itdfAppPermission.specialPush();
            tdfEvent.callback.success(res);
        } catch (Exception e) {
            tdfEvent.callback.success(false);
            e.printStackTrace();
        }
    }

    public void receiveNotification(TDFEvent tdfEvent) {
        try {
            final Boolean res = itdfAppPermission.receiveNotification();
            tdfEvent.callback.success(res);
        } catch (Exception e) {
            tdfEvent.callback.success(false);
            e.printStackTrace();
        }
    }

    /**
     * Opens the settings screen and answers true, or an error when that throws.
     */
    public void goNotificationSettings(TDFEvent tdfEvent) {
        try {
            itdfAppPermission.goNotificationSettings();
            tdfEvent.callback.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            tdfEvent.callback.error("");
        }
    }

    public void setSpecialPush(TDFEvent tdfEvent) {
        try {
            // The event's argument must be a Boolean; any other type lands in the catch and
            // replies with an error.
            itdfAppPermission.setSpecialPush((Boolean) tdfEvent.arguments);
            tdfEvent.callback.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            tdfEvent.callback.error("");
        }
    }

    public void setReceiveNotification(TDFEvent tdfEvent) {
        try {
            itdfAppPermission.setReceiveNotification((Boolean) tdfEvent.arguments);
            tdfEvent.callback.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            tdfEvent.callback.error("");
        }
    }

}

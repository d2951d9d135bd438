package com.quadenor.app_origin.protocol;

/**
 * Notification and permission access that the host app hands in to the app_origin plugins.
 */
public interface ITDFAppPermission {

    Boolean notificationCheck();

    Boolean specialPush();

    Boolean receiveNotification();

    void goNotificationSettings();

    void setSpecialPush(Boolean open);

    void setReceiveNotification(Boolean open);

    Boolean getPermission(String permission);

    void openPermissionSetting();
}

/*
 * Answers permission and notification requests on this plugin's channel by handing each one to the
 * ITDFAppPermission held in the companion object. That object must be assigned before any event
 * arrives. Setter handlers reply success(true) after the call and reply with an error on any
 * exception. Query handlers reply with the interface's result and fall back to success(false) on
 * failure, so a failed query looks the same as a negative answer.
 */
package com.quadenor.app_origin

import com.quadenor.app_origin.protocol.ITDFAppPermission
import com.melbera.tdf_channel.common.TDFBasePlugin
import com.melbera.tdf_channel.event.TDFEvent

class TdfAppOriginPermissionPlugin : TDFBasePlugin() {
    companion object {
        /**
         * This is static so the host can install one implementation for every instance. It stays
         * null until assigned, and each handler dereferences it with !!.
         */
        @JvmStatic
        var itdfAppPermission: ITDFAppPermission? = null;
    }

/**
 * Returns the suffix that identifies this plugin's channel.
 */
override fun getChannelNameSuffix(): String {
    return "permission_plugin"
}

    /**
     * 设置特殊推送
     */
    fun setSpecialPush(event: TDFEvent) {
        // Any failure here, including a non-Boolean argument, is answered with an error.
        try {
            itdfAppPermission!!.setSpecialPush(event.arguments as Boolean);
            event.callback.success(true);
        } catch (e: Exception) {
            e.printStackTrace();
            event.callback.error("");
        }
    }

    /**
     * 特殊推送权限
     */
    private fun specialPush(event: TDFEvent) {
        try {
            // If the interface is null or the call throws, the handler replies success(false)
            // below instead of an error.
            val specialPush = itdfAppPermission!!.specialPush()
            event.callback.success(specialPush);
        }catch (e:Exception){
            event.callback.success(false)
            e.printStackTrace()
        }
    }

    /**
     * 通知权限检查
     */
    private fun notificationCheck(event: TDFEvent) {
        try {
            // If the interface is unset, the !! throws and the reply is false, the same as a
            // denied check.
            val notificationCheck = itdfAppPermission!!.notificationCheck()
            event.callback.success(notificationCheck);
        }catch (e:Exception){
            event.callback.success(false)
            e.printStackTrace()
        }
    }

    /**
     * 通知设置
     */
    fun goNotificationSettings(event: TDFEvent) {
        try {
            // An unset interface throws here and is answered with an error.
            itdfAppPermission!!.goNotificationSettings();
            event.callback.success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            event.callback.error("")
        }
    }

    /**
     * 设置接收通知
     */
    fun setReceiveNotification(event: TDFEvent) {
        // As with setSpecialPush, failure is answered with an error.
        try {
            itdfAppPermission!!.setReceiveNotification(event.arguments as Boolean)
            event.callback.success(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            event.callback.error("")
        }
    }

    /**
     * 接收通知
     */
    fun receiveNotification(event: TDFEvent) {
        try {
            // If the interface is missing, the catch reports false rather than an error.
            val receiveNotification = itdfAppPermission!!.receiveNotification()
            event.callback.success(receiveNotification)
        } catch (e: java.lang.Exception) {
            event.callback.success(false)
            e.printStackTrace()
        }

    }
}

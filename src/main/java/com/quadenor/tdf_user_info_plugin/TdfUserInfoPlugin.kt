/*
 * Serves user and permission data on the "userInfo_plugin" channel by forwarding each incoming
 * event to one ITDFUser held in the companion object. Each handler reads its inputs from
 * event.arguments, calls the matching ITDFUser method and answers through event.callback. iTdfUser
 * must be assigned before events arrive. While it is null, calls that reach it reply null,
 * getUserInfo replies a map of null values, and updates and logout still report success.
 */
package com.quadenor.tdf_user_info_plugin

import com.quadenor.tdf_user_info_plugin.protocol.ITDFUser
import com.melbera.tdf_channel.common.TDFBasePlugin
import com.melbera.tdf_channel.event.TDFEvent

class TdfUserInfoPlugin : TDFBasePlugin() {

    companion object {
        @JvmStatic
        var iTdfUser: ITDFUser? = null
    }

    override fun getChannelNameSuffix() = "userInfo_plugin"

    fun getModulePermission(event: TDFEvent){
        val argMap = event.arguments as Map<String?, String?>
        val code = argMap["code"]
        // A missing "code" replies true without consulting iTdfUser. Otherwise the reply is
        // moduleAuthLock's result, or null when iTdfUser is null.
        event.callback.success(
            if (code != null) {
                iTdfUser?.moduleAuthLock(code)
            } else true
        )
    }

    fun getModulePermissionForId(event: TDFEvent) {
        val argMap = event.arguments as Map<String?, String?>
        val code = argMap["code"]
        // Unlike getModulePermission, a missing "code" here replies an empty string.
        event.callback.success(
            if (code != null) {
                iTdfUser?.getModulePermissionForActionCode(code)
            } else ""
        )
    }

    fun getModulePermissionsForLock(event: TDFEvent) {
        val argumentsMap = event.arguments as Map<String?, List<String>?>
        val keys = argumentsMap["codes"]
        // Without a "codes" list the caller gets an error carrying false instead of a success.
        if (keys != null) {
            event.callback.success(
                iTdfUser?.getModulePermissionsForLock(keys)
            )
        } else {
            event.callback.error(false)
        }
    }

    fun getModulePermissionsForOpen(event: TDFEvent) {
        val argumentsMap = event.arguments as Map<String?, List<String>?>
        val keys = argumentsMap["codes"]
        // Same rule as the lock variant: a missing "codes" list sends an error carrying false.
        if (keys != null) {
            event.callback.success(
                iTdfUser?.getModulePermissionsForOpen(keys)
            )
        }else{
            event.callback.error(false)
        }

    }


    // 获取人员信息，无用户时各项为 null
    fun getUserInfo(event: TDFEvent) {
        val args = HashMap<String, Any?>()

        // apply runs even when iTdfUser or getTDFUser() is null, so every key below is still
        // written with a null value and the reply always has the same key set.
        iTdfUser?.getTDFUser().apply {
            args["entity_id"] = this?.entityId
            args["user_id"] = this?.userId
            args["entity_type"] = this?.entityType
            args["industry"] = this?.industry
            args["device_id"] = this?.deviceId
            // memberId goes out under two keys, camel case and snake case.
            args["memberId"] = this?.memberId
            args["member_id"] = this?.memberId
            args["bizType"] = this?.bizType
            args["businessType"] = this?.businessType
            args["isSuperUser"] = this?.isSuperUser
            args["shop_name"] = this?.shopName
            args["account_type"] = this?.accountType
            args["token"] = this?.token
            args["shop_logo"] = this?.shopLogo
            args["package"] = this?.packageName
            args["countryId"] = this?.countryId
            args["brandEntityId"] = this?.brandEntityId
            args["countryCode"] = this?.countryCode
            args["currencySymbol"] = this?.currencySymbol
            args["currency"] = this?.currency
            args["userName"] = this?.userName
            args["app_type"] = this?.appType
            args["shopCode"] = this?.shopCode
            args["avatarUrl"] = this?.avatarUrl
            args["roleName"] = this?.roleName
            args["platForm"] = this?.platForm
            args["versionServiceAppCode"] = this?.versionServiceAppCode
            args["languageCode"] = this?.languageCode
            args["isExpire"] = this?.isExpire
            args["memberExtendPhone"] = this?.memberExtendPhone
            args["isBindAli"] = this?.isBindAli
            args["sessionKey"] = this?.sessionKey
            args["mobile"] = this?.mobile
            args["jSessionId"] = this?.jSessionId
            args["memberSessionId"] = this?.memberSessionId
            args["apkChannelName"] = this?.apkChannelName
            args["memberExtendCountryCode"] = this?.memberExtendCountryCode
        }

        event.callback.success(args)
    }

    // 获取零售版
    fun isMallRetail(event: TDFEvent?) {
        // A null event skips the whole call, including the isMallRetail lookup.
        event?.callback?.success(iTdfUser?.isMallRetail())
    }

    // 修改人员信息
    fun updateUserInfo(event: TDFEvent) {
        val argsMap = event.arguments as Map<String,Any>
        val keys = argsMap.keys
        // Each key is applied on its own. runCatching prints a failing updateUser and moves on to
        // the remaining keys, and null values are skipped.
        keys.forEach { key ->
            kotlin.runCatching {
                argsMap[key]?.let { iTdfUser?.updateUser(key,it) }
            }.onFailure {
                println("updateUserInfo error: ${it.message}")
            }
        }

        // Replies true even when some updates failed or iTdfUser is null.
        event.callback.success(true)
    }

    fun logout(event: TDFEvent?){
        // Replies true whether or not iTdfUser was set.
        iTdfUser?.logout()
        event?.callback?.success(true)
    }

}

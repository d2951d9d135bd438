/*
 * A plain holder of the user's values with no logic. Every property is nullable and starts null,
 * so whatever the host app leaves unset stays null.
 */
package com.quadenor.tdf_user_info_plugin.bean

/**
 * The signed-in user as the host app hands it in; getUserInfo sends each property to Dart.
 */
class TDFUser {
    var entityId: String? = null
    var userId: String? = null
    var entityType: String? = null
    var industry: String? = null
    var deviceId: String? = null
    var memberId: String? = null
    var bizType: String? = null
    var businessType: String? = null
    /**
     * Because the name starts with "is", Java sees isSuperUser() and setSuperUser(), as with
     * isExpire and isBindAli. Being nullable, it tells unset apart from false.
     */
    var isSuperUser: Boolean? = null
    var shopName: String? = null
    var accountType: String? = null
    var token: String? = null
    var shopLogo: String? = null
    var packageName: String? = null
    var countryId: String? = null
    var brandEntityId: String? = null
    var countryCode: String? = null
    var currencySymbol: String? = null
    var currency: String? = null
    var userName: String? = null
    var appType: String? = null
    var shopCode: String? = null
    var avatarUrl: String? = null
    var roleName: String? = null
    var platForm: String? = null
    var versionServiceAppCode: String? = null
    var languageCode: String? = null
    var isExpire: Boolean? = null
    var memberExtendPhone: String? = null
    var isBindAli: Boolean? = null
    var sessionKey: String? = null
    var mobile: String? = null
    /**
     * Java sees this as getJSessionId() and setJSessionId().
     */
    var jSessionId: String? = null
    var memberSessionId: String? = null
    var apkChannelName: String? = null
    var memberExtendCountryCode: String? = null
}

/*
 * Wraps a map of string pairs as a record whose log type is "custom" unless customLogType is
 * changed. finishRecord ignores its key and hands the record to reportCustom.
 */
package com.elnolin.android.apm.base.bean

import b7.ApmHub

class CustomRecord(val data: Map<String, String>) : Record<Any>() {

    var customLogType = "custom"

    override val logType: String
        get() = customLogType

    override fun finishRecord(key: Any) {
        ApmHub.instance.reporter()?.reportCustom(this)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        for ((key, value) in data) {
            sb.append(key).append("=").append(value).append(",")
        }
        return "CustomRecord:{${sb}}\n                     ${SystemInfo.INSTANCE}\n                     ${AppInfo.INSTANCE}\n                     ${UserInfo.INSTANCE}"
    }
}

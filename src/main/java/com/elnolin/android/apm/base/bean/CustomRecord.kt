package com.elnolin.android.apm.base.bean

import b7.a_2

class CustomRecord(val data: Map<String, String>) : Record<Any>() {

    var customLogType = "custom"

    /**
     * Defaults to "custom". Callers may overwrite customLogType to file the record under another
     * type.
     */
    override fun getLogType(): String {
        return customLogType
    }

    override fun finishRecord(key: Any) {
        a_2.c.a()?.a(this)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // Every pair ends with a comma, and an empty map prints {}.
        for ((key, value) in data) {
            sb.append(key).append("=").append(value).append(",")
        }
        return "CustomRecord:{${sb}}\n                     $SystemInfo\n                     $AppInfo\n                     $UserInfo"
    }
}

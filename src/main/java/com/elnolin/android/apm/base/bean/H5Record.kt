/*
 * An H5 page record: a page record with an empty hash name, an extra query-string field and log
 * type h5.
 */
package com.elnolin.android.apm.base.bean

import b7.ApmHub

class H5Record : PageRecord("") {

    var queryParams: String? = null

    override val logType: String
        get() = "h5"

    /**
     * The key is ignored; finishing only hands this record to the reporter, if one is present.
     */
    override fun finishRecord(key: Any) {
        ApmHub.instance.reporter()?.reportH5(this)
    }

    override fun toString(): String {
        return "H5Record:{pageId=$pageId, pageName$pageName, \n" +
                "                            queryParams=$queryParams}, \n                     " +
                SystemInfo.INSTANCE + "\n                     " + AppInfo.INSTANCE + "\n                     " + UserInfo.INSTANCE
    }

    companion object {
        const val KEY_QUERY_PARAMS = "query_params"
    }
}

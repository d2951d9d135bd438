/*
 * Base for records tied to one page instance, holding its id, name, lifecycle status and enter,
 * exit and show times, with page as the default log type and finishRecord keys of any type.
 */
package com.elnolin.android.apm.base.bean

abstract class PageRecord(val pageHashName: String) : Record<Any>() {

    var pageId: String? = null
    var pageName: String? = null

    //生命周期状态
    var pageStatus: String? = null
    var enterTime: Long = 0 //进入界面时间
    var exitTime: Long = 0  //退出界面时间
    var showTime: Long = 0  //页面展示时间

    override val logType: String
        get() = "page"

    companion object {
        const val KEY_PAGE_NAME = "page_name"
        const val KEY_PAGE_ID = "page_id"
        const val KEY_PAGE_INSTANCE = "page_instance"
        const val KEY_PAGE_STATUS = "page_status"

        const val KEY_ENTER_TIME = "enter_time"
        const val KEY_EXIT_TIME = "exit_time"
        const val KEY_SHOW_TIME = "show_time"

        const val PAGE_STATUS_ENTER = "enter"
        const val PAGE_STATUS_EXIT = "exit"
        const val PAGE_STATUS_DESTROY = "destroy"

        /**
         * Example: an object of class MainActivity whose hashCode is 255 gives MainActivity@ff.
         */
        fun getPageHashName(page: Any): String {
            return page.javaClass.simpleName + "@" + Integer.toHexString(page.hashCode())
        }
    }
}

/*
 * Each public report method builds one JSONObject in a fixed order and hands it to write. base
 * starts every object with the record's log keys and then the current values of the SystemInfo,
 * AppInfo and UserInfo singletons. page adds the page keys on top of base for activity, fragment
 * and H5 records, and the report method then adds its own record's keys. write must come last,
 * because the object is turned to text there and any later put would be lost. The class keeps no
 * state of its own; it only reads the three singletons and appends to the log file.
 */
package b7

import com.elnolin.android.apm.base.bean.ActivityRecord
import com.elnolin.android.apm.base.bean.AppInfo
import com.elnolin.android.apm.base.bean.CustomRecord
import com.elnolin.android.apm.base.bean.FpsRecord
import com.elnolin.android.apm.base.bean.FragmentRecord
import com.elnolin.android.apm.base.bean.H5Record
import com.elnolin.android.apm.base.bean.HttpRecord
import com.elnolin.android.apm.base.bean.PageRecord
import com.elnolin.android.apm.base.bean.Record
import com.elnolin.android.apm.base.bean.SystemInfo
import com.elnolin.android.apm.base.bean.UserInfo
import org.json.JSONObject
import y6.DebugLog
import y6.LogFiles

/**
 * Writes each record as one line of JSON into the SDK's current log file: the record's own keys,
 * then the system, app and user values at the time of writing.
 */
class RecordReporter {

    /**
     * Adds, after the page keys, the seven lifecycle costs and the seven phase begin times of the
     * activity. The costs come from the record's own methods, so this method only copies values.
     * As with every put here, a null object value leaves its key out of the line, since
     * JSONObject.put removes the mapping for null.
     */
    fun reportActivity(record: ActivityRecord) {
        val json = page(record)
        json.put(ActivityRecord.KEY_CREATE_COST, record.createCost())
        json.put(ActivityRecord.KEY_DESTROY_COST, record.destroyCost())
        json.put(ActivityRecord.KEY_PAUSE_COST, record.pauseCost())
        json.put(ActivityRecord.KEY_RESTART_COST, record.restartCost())
        json.put(ActivityRecord.KEY_RESUME_COST, record.resumeCost())
        json.put(ActivityRecord.KEY_START_COST, record.startCost())
        json.put(ActivityRecord.KEY_STOP_COST, record.stopCost())
        json.put(ActivityRecord.KEY_ON_CREATE, record.getCreateBeginTime())
        json.put(ActivityRecord.KEY_ON_DESTROY, record.getDestroyBeginTime())
        json.put(ActivityRecord.KEY_ON_PAUSE, record.getPauseBeginTime())
        json.put(ActivityRecord.KEY_ON_RESTART, record.getRestartBeginTime())
        json.put(ActivityRecord.KEY_ON_RESUME, record.getResumeBeginTime())
        json.put(ActivityRecord.KEY_ON_START, record.getStartBeginTime())
        json.put(ActivityRecord.KEY_ON_STOP, record.getStopBeginTime())
        write(record, json)
    }

    /**
     * Same pattern as reportActivity, with the fragment's extra view and activity-created phases:
     * ten costs and ten begin times in all.
     */
    fun reportFragment(record: FragmentRecord) {
        val json = page(record)
        json.put(FragmentRecord.KEY_CREATE_VIEW_COST, record.createViewCost())
        json.put(FragmentRecord.KEY_ACTIVITY_CREATED_COST, record.activityCreatedCost())
        json.put(FragmentRecord.KEY_VIEW_CREATED_COST, record.viewCreatedCost())
        json.put(FragmentRecord.KEY_CREATE_COST, record.createCost())
        json.put(FragmentRecord.KEY_DESTROY_VIEW_COST, record.destroyViewCost())
        json.put(FragmentRecord.KEY_DESTROY_COST, record.destroyCost())
        json.put(FragmentRecord.KEY_PAUSE_COST, record.pauseCost())
        json.put(FragmentRecord.KEY_RESUME_COST, record.resumeCost())
        json.put(FragmentRecord.KEY_START_COST, record.startCost())
        json.put(FragmentRecord.KEY_STOP_COST, record.stopCost())
        json.put(FragmentRecord.KEY_ON_VIEW_CREATED, record.getViewCreatedBeginTime())
        json.put(FragmentRecord.KEY_ON_ACTIVITY_CREATED, record.getActivityCreatedBeginTime())
        json.put(FragmentRecord.KEY_ON_CREATE, record.getCreateBeginTime())
        json.put(FragmentRecord.KEY_ON_DESTROY, record.getDestroyBeginTime())
        json.put(FragmentRecord.KEY_ON_PAUSE, record.getPauseBeginTime())
        json.put(FragmentRecord.KEY_ON_RESUME, record.getResumeBeginTime())
        json.put(FragmentRecord.KEY_ON_START, record.getStartBeginTime())
        json.put(FragmentRecord.KEY_ON_STOP, record.getStopBeginTime())
        json.put(FragmentRecord.KEY_ON_CREATE_VIEW, record.getCreateViewBeginTime())
        json.put(FragmentRecord.KEY_ON_DESTROY_VIEW, record.getDestroyViewBeginTime())
        write(record, json)
    }

    /**
     * H5 records carry only the query parameters beyond the page keys.
     */
    fun reportH5(record: H5Record) {
        val json = page(record)
        json.put(H5Record.KEY_QUERY_PARAMS, record.queryParams)
        write(record, json)
    }

    /**
     * Starts from base, so an HTTP line carries no page keys.
     */
    fun reportHttp(record: HttpRecord) {
        val json = base(record)
        json.put(HttpRecord.KEY_URL, record.url)
        json.put(HttpRecord.KEY_URL_ID, record.urlId)
        json.put(HttpRecord.KEY_STATUS_CODE, record.statusCode)
        json.put(HttpRecord.KEY_REQUEST_HEADER, record.requestHeader)
        json.put(HttpRecord.KEY_QUERY_PARAMS, record.queryParams)
        json.put(HttpRecord.KEY_POST_PARAMS, record.postParams)
        json.put(HttpRecord.KEY_RESPONSE_HEADER, record.responseHeader)
        json.put(HttpRecord.KEY_MSG, record.msg)
        json.put(HttpRecord.KEY_ERROR, record.error)
        json.put(HttpRecord.KEY_CONTENT_TYPE, record.contentType)
        json.put(HttpRecord.KEY_RESPONSE_SIZE, record.responseSize)
        json.put(HttpRecord.KEY_TOTAL_SIZE, record.totalSize)
        json.put(HttpRecord.KEY_RESPONSE_BODY, record.responseBody)
        json.put(HttpRecord.KEY_BUSINESS_CODE, record.businessCode)
        json.put(HttpRecord.KEY_BUSINESS_ERR_CODE, record.businessErrCode)
        json.put(HttpRecord.KEY_BUSINESS_ERR_MSG, record.businessErrMsg)
        // The request and response times are the record's raw call-start and response-header-start
        // values. The durations that follow are computed by the record's own cost methods; for
        // example, the total time comes from totalCost().
        json.put(HttpRecord.KEY_REQUEST_TIME, record.callStart)
        json.put(HttpRecord.KEY_RESPONSE_TIME, record.responseHeaderStart)
        json.put(HttpRecord.KEY_DNS, record.dnsCost())
        json.put(HttpRecord.KEY_SOCKET_CONNECT_COST, record.connectCost())
        json.put(HttpRecord.KEY_TLS, record.secureConnectCost())
        json.put(HttpRecord.KEY_REQUEST_SEND_COST, record.requestSendCost())
        json.put(HttpRecord.KEY_FIRST_PACK_CONST, record.firstPackCost())
        json.put(HttpRecord.KEY_RESPONSE_TRANS_COST, record.responseTransCost())
        json.put(HttpRecord.KEY_TOTAL_TIME, record.totalCost())
        write(record, json)
    }

    /**
     * Copies every entry of the record's data map after the base keys. A JSONObject holds one
     * value per name and the last put wins, so a data entry whose key equals a base key, such as
     * Record.KEY_LOG_LEVEL, replaces the base value in the written line.
     */
    fun reportCustom(record: CustomRecord) {
        val json = base(record)
        for ((key, value) in record.data) {
            json.put(key, value)
        }
        write(record, json)
    }

    /**
     * Frame rate, frame cost and stack, on top of the base keys.
     */
    fun reportFps(record: FpsRecord) {
        val json = base(record)
        json.put(FpsRecord.FPS, record.fps)
        json.put(FpsRecord.FRAME_COST, record.frameCost)
        json.put(FpsRecord.STACK, record.stack)
        write(record, json)
    }

    /**
     * Shared by the activity, fragment and H5 reports: base keys, then the page name, id, instance
     * hash name and status, and the enter, exit and show times.
     */
    private fun page(record: PageRecord): JSONObject {
        val json = base(record)
        json.put(PageRecord.KEY_PAGE_NAME, record.pageName)
        json.put(PageRecord.KEY_PAGE_ID, record.pageId)
        json.put(PageRecord.KEY_PAGE_INSTANCE, record.pageHashName)
        json.put(PageRecord.KEY_PAGE_STATUS, record.pageStatus)
        json.put(PageRecord.KEY_ENTER_TIME, record.enterTime)
        json.put(PageRecord.KEY_EXIT_TIME, record.exitTime)
        json.put(PageRecord.KEY_SHOW_TIME, record.showTime)
        return json
    }

    /**
     * Builds a fresh object per record. The record's keys come first, then values read from the
     * three singletons when this runs, so a line shows the system, app and user state at report
     * time, not when the record was made.
     */
    private fun base(record: Record<*>): JSONObject {
        val json = JSONObject()
        json.put(Record.KEY_LOG_TYPE, record.logType)
        json.put(Record.KEY_LOG_CREATE_TIME, record.createTime)
        json.put(Record.KEY_LOG_OPERATION_PATH, record.operationPath)
        json.put(Record.KEY_LOG_LEVEL, record.logLevel)

        val system = SystemInfo.INSTANCE
        json.put(SystemInfo.KEY_NETWORK_TYPE, system.networkType)
        json.put(SystemInfo.KEY_DEVICE_MODEL, system.deviceModel)
        json.put(SystemInfo.KEY_SYSTEM_VERSION, system.systemVersion)
        json.put(SystemInfo.KEY_BRAND, system.brand)
        json.put(SystemInfo.KEY_CPU_ARCH, system.cpuArch)
        json.put(SystemInfo.KEY_SDK_INT, system.sdkInt)
        json.put(SystemInfo.KEY_TOTAL_MEMORY, system.totalMemory)
        json.put(SystemInfo.KEY_AVAIL_MEMORY, system.availMemory)
        json.put(SystemInfo.KEY_LOW_MEMORY, system.lowMemory)
        json.put(SystemInfo.KEY_MEMORY_THRESHOLD, system.memoryThreshold)
        json.put(SystemInfo.KEY_PID, system.pid)
        json.put(SystemInfo.KEY_SD_AVAILABLE, system.sdAvailableSize)
        json.put(SystemInfo.KEY_ROM_AVAILABLE, system.romAvailableSize)
        json.put(SystemInfo.KEY_SD_TOTAL, system.sdTotalSize)
        json.put(SystemInfo.KEY_ROM_TOTAL, system.romTotalSize)
        json.put(SystemInfo.KEY_DEVICE_ID, system.deviceId)

        val app = AppInfo.INSTANCE
        json.put(AppInfo.KEY_APP_ID, app.appId)
        json.put(AppInfo.KEY_APP_START_TIME, app.appStartTime)
        json.put(AppInfo.KEY_APP_TIME, app.appTime)
        json.put(AppInfo.KEY_FOREGROUND, app.isForeground)
        json.put(AppInfo.KEY_APP_CPU, app.appCpu)
        json.put(AppInfo.KEY_THREAD_COUNT, app.threadCount)
        json.put(AppInfo.KEY_PACKAGE, app.packageName)
        json.put(AppInfo.KEY_APP_MEMORY, app.appMemory)
        json.put(AppInfo.KEY_VERSION_CODE, app.versionCode)
        json.put(AppInfo.KEY_VERSION_NAME, app.versionName)
        json.put(AppInfo.KEY_LOG_DIR_SIZE, app.logDirSize)

        // If the signed-in user changes between a record's creation and its report, the line
        // carries the newer user's values.
        val user = UserInfo.INSTANCE
        json.put(UserInfo.KEY_USER_ID, user.userId)
        json.put(UserInfo.KEY_ENTITY_ID, user.entityId)
        json.put(UserInfo.KEY_MOBILE, user.mobile)
        json.put(UserInfo.KEY_SHOP_CODE, user.shopCode)
        return json
    }

    /**
     * The debug log gets the record's toString(), not the JSON. JSONObject.toString() without
     * indentation emits no line breaks and escapes those inside string values, which keeps each
     * record on one line of the log file.
     */
    private fun write(record: Record<*>, json: JSONObject) {
        if (DebugLog.isEnabled) DebugLog.log(record.toString())
        LogFiles.append(json.toString())
    }
}

/*
 * Collects the timing, request, response and business-result data of one network call, and decides
 * when to report it. Callers fill the public fields, then call onCallEnd with an end type: an
 * error end reports at once, while call and interceptor ends are counted and the record is
 * reported on the second. Reporting removes the record from the shared RecordStore cache, and each
 * onCallEnd also sweeps that cache for records whose call ended more than eight whole seconds ago.
 */
package com.elnolin.android.apm.base.bean

import b7.ApmHub
import c7.RecordStore
import m9.RecordKey
import y6.ApmSdk
import y6.DebugLog

class HttpRecord : Record<RecordKey>() {

    var urlId: String? = null
    var url: String? = null
    /**
     * Stays -1 until a status code is assigned, so -1 in a report means none was set.
     */
    var statusCode = -1
    var requestHeader: String? = null
    var queryParams: String? = null
    var postParams: String? = null
    var contentType: String? = null
    var responseHeader: String? = null
    var responseBodyStart: Long = 0
    var responseBodyEnd: Long = 0
    var callStart: Long = 0
    /**
     * Set only by onCallEnd, on each call; handleOldRecord reads it on cached records to judge
     * their age, and a value of 0 keeps a record out of that sweep.
     */
    private var callEnd: Long = 0
    var totalSize: Long = 0
    var responseSize: Long = 0

    //dns
    var dnsStartTime: Long = 0
    var dnsEndTime: Long = 0

    //socket connection && handshake
    var connectStartTime: Long = 0
    var connectEndTime: Long = 0

    //tls
    var secureConnectStart: Long = 0
    var secureConnectEnd: Long = 0

    //request header&body transfer
    var requestHeaderStart: Long = 0
    var requestHeaderEnd: Long = 0
    var requestBodyStart: Long = 0
    var requestBodyEnd: Long = 0

    //response begin receive,till complete all size.
    var responseHeaderStart: Long = 0
    var responseHeaderEnd: Long = 0

    var error: String? = null
        private set
    var msg: String? = null

    //业务节点返回的code与错误信息
    var businessCode = -1
    var businessErrCode: String? = null
    var businessErrMsg: String? = null

    var responseBody: String? = null

    /**
     * Removing the key first means the sweep in handleOldRecord no longer sees this record; the
     * reporter call is skipped when the hub has none.
     */
    override fun finishRecord(key: RecordKey) {
        RecordStore.cache.remove(key)
        ApmHub.instance.reporter()?.reportHttp(this)
    }

    override val logType: String
        get() = "network"

    override fun toString(): String {
        return "HttpRecord:{url=" + url + ", urlId=" + urlId + ", statusCode=" + statusCode +
                ", requestHeader=" + requestHeader +
                ", \n                              queryParams=" + queryParams + ", postParams=" + postParams +
                ", responseHeader=" + responseHeader +
                ", error=" + error + ", \n                              responseSize=" + responseSize +
                ", dnsCost=" + dnsCost() +
                ", connectCost=" + connectCost() + ", \n                              requestSendCost=" + requestSendCost() +
                ", responseTransCost=" + responseTransCost() + ", \n                              secureConnectCost=" + secureConnectCost() +
                ", firstPackCost=" + firstPackCost() + ", \n                              totalCost=" + totalCost() + ", businessCode=" + businessCode +
                ", businessErrCode=" + businessErrCode + ", \n                              contentType=" + contentType + ", businessErrMsg=" + businessErrMsg +
                ", responseBody='" + responseBody + '\'' +
                '}' +
                "\n                     " + SystemInfo.INSTANCE + "\n                     " +
                AppInfo.INSTANCE + "\n                     " +
                UserInfo.INSTANCE
    }

    /**
     * Uses the exception message, or the class name when the message is null, and marks the record
     * as an error.
     */
    fun setError(e: Exception) {
        this.error = if (e.message != null) e.message else e.javaClass.name
        logLevel = LOG_LEVEL_ERROR
    }

    fun totalCost(): Long {
        // -1 when the call start was never recorded. Example: callStart 1000, callEnd 1450 gives
        // 450.
        return if (callStart <= 0) -1 else callEnd - callStart
    }

    fun firstPackCost(): Long {
        return responseHeaderEnd - responseHeaderStart
    }

    /**
     * -1 when no TLS start was recorded; example: start 1200, end 1260 gives 60.
     */
    fun secureConnectCost(): Long {
        return if (secureConnectStart <= 0) -1 else secureConnectEnd - secureConnectStart
    }

    fun dnsCost(): Long {
        return dnsEndTime - dnsStartTime
    }

    fun connectCost(): Long {
        return connectEndTime - connectStartTime
    }

    /**
     * Spans from the start of the request header to the end of the body; example: header start
     * 2000, body end 2030 gives 30, and an unset body end gives -1.
     */
    fun requestSendCost(): Long {
        return if (requestBodyEnd <= 0) -1 else requestBodyEnd - requestHeaderStart
    }

    fun responseTransCost(): Long {
        return responseBodyEnd - responseBodyStart
    }

    /**
     * Counts call and interceptor ends; reaching two finishes the record.
     */
    private var hit = 0 //具体执行网络请求的次数

    /**
     * 出错时立即结束；否则在回调至少两次后结束
     */
    fun onCallEnd(key: RecordKey, type: Int) {
        // Taken before branching, so every end, including ones that do not finish the record,
        // moves callEnd and thus totalCost and the sweep's age.
        callEnd = System.currentTimeMillis()
        when (type) {
            END_TYPE_ERR -> {
                finishRecord(key)
            }
            // Example: an interceptor end brings hit to 1 and nothing is reported; a following
            // call end brings it to 2 and the record is finished.
            END_TYPE_CALL, END_TYPE_INTERCEPTOR -> {
                hit++
                if (hit >= 2) {
                    finishRecord(key)
                }
            }
            else -> {
                // Other end types do not add to hit; they finish only a record already at two or
                // more.
                if (hit >= 2) {
                    finishRecord(key)
                }
            }
        }
        handleOldRecord()
    }

    /**
     * 处理缓存中没有回调的旧请求日志，强制结束
     */
    private fun handleOldRecord() {
        //强制结束callEnd已超过8秒的网络请求
        val keys = RecordStore.cache.keys()
        if (keys.isNullOrEmpty()) return
        for (key in keys) {
            val record = RecordStore.cache[key]
            if (record != null) {
                // Age is compared in whole seconds after integer division: 8999 ms gives 8 and is
                // kept, 9000 ms gives 9 and is finished; records with callEnd 0 are skipped.
                if (record.callEnd > 0 && (System.currentTimeMillis() - record.callEnd) / 1000 > 8) {
                    if (DebugLog.isEnabled)
                        DebugLog.log("==========upload log from container")
                    record.finishRecord(key)
                    ApmSdk.instance.logSink()?.send("upload log from container")
                }
            }
        }
    }

    companion object {
        const val KEY_URL = "url"
        const val KEY_URL_ID = "url_id"
        const val KEY_STATUS_CODE = "status_code"
        const val KEY_REQUEST_HEADER = "request_header"
        const val KEY_QUERY_PARAMS = "query_params"
        const val KEY_POST_PARAMS = "post_params"
        const val KEY_RESPONSE_HEADER = "response_header"
        const val KEY_DNS = "dns"

        const val KEY_MSG = "msg"
        const val KEY_ERROR = "error"
        const val KEY_TOTAL_TIME = "total_time"

        //http响应的类型
        const val KEY_CONTENT_TYPE = "content_type"
        const val KEY_TLS = "tls"
        const val KEY_RESPONSE_TIME = "response_time"
        const val KEY_RESPONSE_SIZE = "response_size"
        const val KEY_RESPONSE_BODY = "response_body"

        // 业务返回的code类型
        const val KEY_BUSINESS_CODE = "business_code"
        // 业务返回的错误码
        const val KEY_BUSINESS_ERR_CODE = "business_err_code"
        // 业务返回的错误信息
        const val KEY_BUSINESS_ERR_MSG = "business_err_msg"

        const val KEY_SOCKET_CONNECT_COST = "socket_connect_cost"

        const val KEY_REQUEST_TIME = "request_time"

        const val KEY_RESPONSE_TRANS_COST = "response_trans_cost"
        const val KEY_TOTAL_SIZE = "size"

        /**
         * 首包耗时 = 响应头结束时间点-响应头开始时间点
         */
        const val KEY_FIRST_PACK_CONST = "first_pack_const"

        /**
         * 发送耗时 = 请求body结束时间点-开始发送请求头的时间点
         */
        const val KEY_REQUEST_SEND_COST = "request_send_cost"

        /**
         * End types for onCallEnd: END_TYPE_ERR finishes regardless of hit, the other two each add
         * one to hit.
         */
        const val END_TYPE_ERR = 1
        const val END_TYPE_CALL = 2
        const val END_TYPE_INTERCEPTOR = 3
    }

}

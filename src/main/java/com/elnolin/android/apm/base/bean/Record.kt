/*
 * Fields every log record carries, set when the record is built, plus the finishing step and log
 * type each subclass supplies.
 */
package com.elnolin.android.apm.base.bean

import y6.OperationPath

/**
 * 描述：每条log记录必须预留字段
 */
abstract class Record<T> {

    /**
     * Both are captured once at construction, not when the record is finished.
     */
    val createTime = System.currentTimeMillis()
    val operationPath = OperationPath.current.path()
    var logLevel = LOG_LEVEL_INFO

    abstract fun finishRecord(key: T)

    abstract val logType: String

    companion object {

        const val LOG_LEVEL_INFO = "info"
        const val LOG_LEVEL_WARNING = "warning"
        const val LOG_LEVEL_ERROR = "error"

        const val KEY_LOG_TYPE = "__logType__" //所有记录必须含有的字段
        const val KEY_LOG_CREATE_TIME = "create_time"
        const val KEY_LOG_OPERATION_PATH = "operation_path"
        const val KEY_LOG_LEVEL = "log_level"

    }

}

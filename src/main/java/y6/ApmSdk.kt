package y6

import android.content.Context
import android.content.Intent
import android.os.Build
import b7.ApmHub
import b7.RecordReporter
import com.elnolin.android.apm.base.bean.AppInfo
import com.elnolin.uploadsls.UploadService
import java.io.File

/**
 * The SDK: the settings the app hands in when it starts it. Until start() the hub has no reporter
 * and records are dropped.
 */
class ApmSdk private constructor() {

    var context: Context? = null
        private set
    var appId: String? = null
        private set
    var deviceId: String? = null
        private set
    var userId: String? = null
        private set
    var entityId: String? = null
        private set
    var mobile: String? = null
        private set
    var shopCode: String? = null
        private set

    private var logSink: LogSink? = null

    /**
     * Keeps the settings, opens the log folder (files/apm_logs), gives the hub its reporter and
     * starts UploadService.
     */
    fun start(
        context: Context,
        appId: String?,
        deviceId: String?,
        userId: String?,
        entityId: String?,
        mobile: String?,
        shopCode: String?,
        logSink: LogSink?
    ) {
        val app = context.applicationContext
        this.context = app
        this.appId = appId
        this.deviceId = deviceId
        this.userId = userId
        this.entityId = entityId
        this.mobile = mobile
        this.shopCode = shopCode
        this.logSink = logSink
        AppInfo.INSTANCE.setAppStartTime(System.currentTimeMillis())
        LogFiles.init(File(app.filesDir, "apm_logs"))
        ApmHub.instance.setReporter(RecordReporter())

        val intent = Intent(app, UploadService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent)
        } else {
            app.startService(intent)
        }
    }

    /** Stops reporting: records are dropped again, as before start(). */
    fun stop() {
        ApmHub.instance.setReporter(null)
    }

    /** What the app handed in to start(), or null. */
    fun logSink(): LogSink? = logSink

    companion object {
        @JvmField
        val instance = ApmSdk()
    }
}

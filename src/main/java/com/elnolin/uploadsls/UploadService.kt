/*
 * Runs a foreground service that repeatedly processes a log file off the main thread. A start
 * command clears pending messages and posts UPLOAD_DELAY to UploadHandler. The handler takes a
 * file from LogFiles and hands it to a single-thread executor. There, UploadRunnable calls
 * LogWriter.write and then posts the next message back, so control alternates between the handler
 * and the executor. UploadConfig.getEndService decides whether the cycle repeats each minute or
 * the service stops itself.
 */
package com.elnolin.uploadsls

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message

import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import y6.DebugLog
import y6.LogFiles
import y6.UploadConfig

import g7.LogWriter

class UploadService : Service() {

    private var handler: UploadHandler? = null

    /**
     * Only on Android O and newer is a channel created and startForeground called; older versions
     * show no notification.
     */
    private fun showForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel(
                "nezha_channel_normal",
                "nezha_log",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
            val notification = Notification.Builder(applicationContext, "nezha_channel_normal").build()
            startForeground(Integer.MAX_VALUE, notification)
            if (DebugLog.debug) {
                println("------startForeground")
            }
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        handler = UploadHandler(application)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A runnable already on the executor can still post after this point, which is why
        // destroyed is set as well as the queue being cleared.
        handler?.removeCallbacksAndMessages(null)
        handler?.destroyed = true
        handler = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showForegroundNotification()
        // Clearing first keeps repeated start commands from running two upload cycles at once.
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessage(UPLOAD_DELAY)
        return START_NOT_STICKY
    }

    /**
     * Handler() binds to the creating thread's Looper, and it is built in onCreate, so messages
     * are handled on the main thread.
     */
    class UploadHandler(
        private val context: Context
    ) : Handler() {
        /**
         * Set when the service is destroyed. An upload still running then posts its next message
         * here, and that message is dropped, so the loop ends with the service.
         */
        var destroyed = false

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (destroyed) return
            when (msg.what) {
                UPLOAD_DELAY -> {
                    val file = LogFiles.getFile()
                    // With no file, nothing is submitted and no next message is posted, so the
                    // cycle stops until the next start command.
                    if (file != null) {
                        executor.execute(UploadRunnable(file, this))
                    }
                }
                SERVICE_END -> {
                    // The flag is read again after the two-second wait; if it was cleared
                    // meanwhile, uploads resume in 60 seconds.
                    if (UploadConfig.getEndService()) {
                        context.stopService(Intent(context, UploadService::class.java))
                    } else {
                        sendEmptyMessageDelayed(
                            UPLOAD_DELAY,
                            UPLOAD_DELAY_TIME
                        )
                    }
                }
            }
        }

        internal class UploadRunnable(private val file: File, private val handler: UploadHandler) :
            Runnable {
            override fun run() {
                LogWriter.write(handler.context, file)
                if (DebugLog.debug) {
                    println("日志处理完毕")
                }
                val delayMillis: Long
                val what: Int
                // Example: with the end flag unset, each write is followed by another after 60000
                // ms, which gives one cycle per minute plus the write time. With the flag set,
                // SERVICE_END follows in 2000 ms.
                if (UploadConfig.getEndService()) {
                    delayMillis = UPLOAD_SERVICE_END
                    what = SERVICE_END
                    if (DebugLog.debug) {
                        println("${delayMillis / 1000}s 后关闭服务")
                    }
                } else {
                    delayMillis = UPLOAD_DELAY_TIME
                    what = UPLOAD_DELAY
                }
                handler.sendEmptyMessageDelayed(what, delayMillis)
            }

        }

    }

    companion object {
        private const val UPLOAD_DELAY = 110
        private const val SERVICE_END = 111
        private const val UPLOAD_DELAY_TIME = 60000L
        private const val UPLOAD_SERVICE_END = 2000L

        private val threadFactory = object : ThreadFactory {
            private val threadCounter = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                val thread =
                    Thread(r, "NezhaUploadThread #" + threadCounter.getAndIncrement()
                    )
                thread.priority = 3
                return thread
            }
        }
        /**
         * This is a single thread with a SynchronousQueue and DiscardPolicy, so a task submitted
         * while a write is still running is dropped, not queued.
         */
        private val executor =
            ThreadPoolExecutor(
                1, 1, 0L, TimeUnit.MILLISECONDS,
                SynchronousQueue(), threadFactory, ThreadPoolExecutor.DiscardPolicy()
            )
    }
}

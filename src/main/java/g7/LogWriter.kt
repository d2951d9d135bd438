package g7

import android.content.Context
import y6.DebugLog
import y6.UploadConfig
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends one log file (one JSON record a line) to the log service at UploadConfig.logServiceUrl
 * and deletes it once the service accepts it (2xx). A refused or failed upload keeps the file, so
 * it is sent again later.
 */
object LogWriter {

    @JvmStatic
    fun write(context: Context, file: File) {
        val url = UploadConfig.logServiceUrl ?: return
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.setRequestProperty("Content-Type", "application/x-ndjson; charset=utf-8")
            connection.outputStream.use { it.write(file.readBytes()) }
            val code = connection.responseCode
            connection.disconnect()
            if (code in 200..299) {
                file.delete()
            }
            if (DebugLog.isEnabled) DebugLog.log("upload ${file.name}: $code")
        } catch (e: IOException) {
            if (DebugLog.isEnabled) DebugLog.log("upload ${file.name} failed: $e")
        }
    }
}

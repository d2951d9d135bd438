package y6

import android.util.Log

/**
 * The SDK's debug switch (debug and isEnabled are the same switch) and its debug log.
 */
object DebugLog {

    @JvmField
    @Volatile
    var debug = false

    @JvmStatic
    val isEnabled: Boolean
        get() = debug

    @JvmStatic
    fun log(message: String) {
        Log.d("apm", message)
    }
}
